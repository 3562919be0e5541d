/*
 * Checks the validators and input filters behind the register, password and phone screens with
 * table-driven cases: each valid value must pass, and each invalid one, including empty and null,
 * must fail. Phone numbers go to two validators that must agree. Identity and enterprise numbers
 * are checked on length and allowed characters. The EditText filters are checked on both setText
 * and later appended text.
 */
package com.mellemex.repairandroidwx.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The input rules of the register, password and phone screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void mobileNumbers() {
        for (String ok : new String[]{"13800000001", "19912345678"}) {
            assertTrue(ok, ValidateUtils.isMobileNO(ok));
            assertTrue(ok, ValidateUtils.checkPhoneCode(ok));
        }
        // The bad cases cover one digit short, one digit too many, a first digit other than 1, a
        // letter and a leading space, so both checks must reject on length, prefix and character
        // alike.
        for (String bad : new String[]{"", null, "1380000000", "138000000011", "23800000001", "1380000000a", " 13800000001"}) {
            assertFalse(bad, ValidateUtils.isMobileNO(bad));
            assertFalse(bad, ValidateUtils.checkPhoneCode(bad));
        }
    }

    @Test
    public void identityNumbers() {
        for (String ok : new String[]{"110105194912310021", "11010519491231002X"}) {
            assertTrue(ok, ValidateUtils.verify_identification(ok));
        }
        // 18 characters are required, with X allowed only in the last place, so 17 or 19
        // characters, a trailing Y and a leading X must all fail.
        for (String bad : new String[]{"", null, "11010519491231002", "1101051949123100211", "11010519491231002Y", "X10105194912310021"}) {
            assertFalse(bad, ValidateUtils.verify_identification(bad));
        }
    }

    @Test
    public void enterpriseNumbers() {
        assertTrue(ValidateUtils.IsEnterpriseNumberNO("1000001"));
        // Exactly seven digits pass; six digits, eight digits and a trailing letter fail.
        for (String bad : new String[]{"", null, "100000", "10000011", "100000a"}) {
            assertFalse(bad, ValidateUtils.IsEnterpriseNumberNO(bad));
        }
    }

    @Test
    public void inputFilters() {
        EditText pwd = new EditText(RuntimeEnvironment.getApplication());
        EditTextUtils.setedittext_type_numberletters(pwd);
        pwd.setText("ab1!@ 中文Z9_");
        // Only ASCII letters and digits survive, so the symbols, the space, the underscore and the
        // Chinese characters drop out, and ab1!@ 中文Z9_ becomes ab1Z9.
        assertEquals("ab1Z9", pwd.getText().toString());
        pwd.getText().append("#");
        // Text appended later passes through the same filter, not only text given to setText.
        assertEquals("ab1Z9", pwd.getText().toString());

        EditText name = new EditText(RuntimeEnvironment.getApplication());
        EditTextUtils.seteidttext_astrictcharacter(name);
        name.setText("张三!@#_ Li");
        // This filter keeps Chinese characters and Latin letters but drops the symbols, the
        // underscore and the space.
        assertEquals("张三Li", name.getText().toString());
    }
}
