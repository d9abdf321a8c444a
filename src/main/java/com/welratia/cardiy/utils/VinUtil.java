/*
 * Uppercases the input, rejects null or anything other than 17 allowed characters, then adds up
 * each character's value times the weight for its position. The ninth character must equal that
 * sum modulo 11, with a remainder of 10 written as 'X'.
 */
package com.welratia.cardiy.utils;

/**
 * 车架号（VIN）校验：17位，不含I、O、Q，第9位为校验位（ISO 3779）
 */
public class VinUtil {

    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    public static boolean isValidVin(String vin) {
        if (vin == null) {
            return false;
        }
        vin = vin.toUpperCase();
        if (!vin.matches("^[A-HJ-NPR-Z0-9]{17}$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += value(vin.charAt(i)) * WEIGHTS[i];
        }
        // Example: a sum of 54 gives 54 % 11 = 10, so the ninth character must be 'X'.
        int check = sum % 11;
        return vin.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    /** 字母按标准换算成数值 */
    private static int value(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        return "0123456789.ABCDEFGH..JKLMN.P.R..STUVWXYZ".indexOf(c) % 10;
    }
}
