// Stand-in for the BGAPhotoPicker library's picker preview screen: shows the given photos one at a
// time with a 选择 box for the shown one (up to maxChooseCount), and 完成 returns the chosen paths.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {
    private ArrayList<String> mSelected;
    private int mMaxChooseCount;
    private CheckBox mChooseCb;
    private Button mDoneBtn;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        /**
         * The picker here takes no photos, so the preview looks the same either way.
         */
        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> selected = getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
        mSelected = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        mMaxChooseCount = getIntent().getIntExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addBarViews(LinearLayout topBar, LinearLayout bottomBar) {
        mDoneBtn = new Button(this);
        mDoneBtn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, mSelected));
            finish();
        });
        topBar.addView(mDoneBtn);
        mChooseCb = new CheckBox(this);
        mChooseCb.setText("选择");
        mChooseCb.setTextColor(Color.WHITE);
        mChooseCb.setOnClickListener(v -> {
            String photo = mPhotos.get(mPosition);
            if (mSelected.contains(photo)) {
                mSelected.remove(photo);
            } else if (mSelected.size() < mMaxChooseCount) {
                mSelected.add(photo);
            } else {
                Toast.makeText(this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            }
            updateChoice();
        });
        bottomBar.addView(mChooseCb);
    }

    @Override
    protected void show(int position) {
        super.show(position);
        updateChoice();
    }

    private void updateChoice() {
        mChooseCb.setChecked(!mPhotos.isEmpty() && mSelected.contains(mPhotos.get(mPosition)));
        mDoneBtn.setText("完成(" + mSelected.size() + "/" + mMaxChooseCount + ")");
    }
}
