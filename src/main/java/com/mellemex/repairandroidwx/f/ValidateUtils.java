package com.mellemex.repairandroidwx.f;

/**
 * Format checks of the input fields.
 */
public class ValidateUtils {

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Whether a check code may be sent to the phone.
     */
    public static boolean checkPhoneCode(String phone) {
        return isMobileNO(phone);
    }

    /**
     * An 18-character resident identity number: 17 digits, then a digit or X.
     */
    public static boolean verify_identification(String idCard) {
        return idCard != null && idCard.matches("\\d{17}[\\dX]");
    }

    /**
     * A 7-digit enterprise number.
     */
    public static boolean IsEnterpriseNumberNO(String number) {
        return number != null && number.matches("\\d{7}");
    }
}
