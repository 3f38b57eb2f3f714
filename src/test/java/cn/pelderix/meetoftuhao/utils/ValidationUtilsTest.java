package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The log-in screen treats a log-in name as an e-mail address only when it is one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationUtilsTest {

    @Test
    public void emailAddressesAreToldFromPhoneNumbersAndNames() {
        assertTrue(ValidationUtils.isEmailAddress("someone@example.com"));
        assertTrue(ValidationUtils.isEmailAddress(" a.b+c@mail.example.org "));
        assertFalse(ValidationUtils.isEmailAddress("13800138000"));
        assertFalse(ValidationUtils.isEmailAddress("someone@"));
        assertFalse(ValidationUtils.isEmailAddress("someone.example.com"));
        assertFalse(ValidationUtils.isEmailAddress(""));
        assertFalse(ValidationUtils.isEmailAddress(null));
    }
}
