// Stand-in for the Alipay SDK's EnvUtils: the stand-in PayTask pays nowhere, so the environment
// choice changes nothing.
package com.alipay.sdk.app;

public class EnvUtils {
    public static void setEnv(EnvEnum env) {
    }

    public enum EnvEnum {
        SANDBOX
    }
}
