/*
 * Checks gzCompressor against the JDK's own gzip and base64 classes, and runs the phone sign-in
 * from SplashScreen01 through OTPActivity. Before each test, setUp renews the back office through
 * AppFlow.office and empties the dialog queue, so recorded dialogs and queued answers never carry
 * over between tests. Both OTP tests start with otpFromSplash, which reaches the splash's private
 * steps by reflection and builds OTPActivity from the intent those steps start. They then call
 * verify, which types a code, taps the button and waits for the attempt to end.
 */
package com.talrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.talrilix.classes.gzCompressor;
import com.talrilix.model.CountryData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.codec.Base64;
import app.codec.DecodeException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class CodecAndOtpTest {

    @Before
    public void setUp() {
        AppFlow.office();
        BlockingDialogs.reset();
    }

    @Test
    public void compressGivesLengthAndGzipInBase64() throws IOException {
        String text = "{\"id_Route\":7,\"Comments\":\"Local cerrado\"}";
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        // Compress's output is base64 decoded with the app's codec into a 4-byte little-endian
        // length followed by a gzip stream; this 41-character text gives the prefix bytes 41, 0,
        // 0, 0.
        Base64.getDefault().decode(gzCompressor.Compress(text), decoded);
        byte[] bytes = decoded.toByteArray();
        // The prefix is compared with text.length(), a char count; for this ASCII-only text that
        // equals the UTF-8 byte count, so this test cannot tell the two apart.
        assertEquals(text.length(), ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        // Offset 4 skips the length prefix, and the gzip stream runs to the end of the buffer.
        GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(bytes, 4, bytes.length - 4));
        assertEquals(text, new String(gz.readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void decompressReadsBase64Gzip() throws IOException {
        // The accented letters make the check depend on decoding as UTF-8.
        String text = "Caja cerrada: María Gómez pagó $12.500";
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // The input is a bare base64 gzip stream with no length prefix, unlike Compress's output,
        // so this checks that Decompress accepts that form.
        assertEquals(text, gzCompressor.Decompress(java.util.Base64.getEncoder().encodeToString(gzip.toByteArray())));
    }

    @Test
    public void decompressRefusesBadInput() {
        // Each bad input must surface as the named exception type, so a change that swallows the
        // error or returns a value breaks the test.
        assertThrows(DecodeException.class, () -> gzCompressor.Decompress("no*es*base64"));
        assertThrows(DecodeException.class, () -> gzCompressor.Decompress("QUJD="));
        assertThrows(IOException.class, () -> gzCompressor.Decompress("aG9sYQ=="));
    }

    /** OTPActivity as SplashScreen01's phone sign-in starts it, with the code "sent". */
    private OTPActivity otpFromSplash() {
        SplashScreen01 splash = AppFlow.startSplash();
        ((EditText) splash.findViewById(R_2.id.editPhone)).setText(AppFlow.PHONE);
        // Waits for the splash to settle on its country, because the number used below is built
        // with that country's +57 prefix.
        AppFlow.waitFor(() -> {
            CountryData c = ReflectionHelpers.getField(splash, "selectedCountry");
            return c != null && c.getDdi().equals("+57");
        });
        // Calls by reflection the private steps the send button would reach, so these method names
        // must match SplashScreen01's.
        ReflectionHelpers.callInstanceMethod(splash, "initializeFirebaseAuth");
        ReflectionHelpers.callInstanceMethod(splash, "startPhoneNumberVerification",
                ClassParameter.from(String.class, "+57" + AppFlow.PHONE));
        // Sending the code finishes asynchronously; the OTPActivity intent it starts carries the
        // full number, checked below.
        AppFlow.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("+57" + AppFlow.PHONE, intent.getStringExtra("phoneNumber"));
        return Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
    }

    private static void verify(OTPActivity otp, String code) {
        ((EditText) otp.findViewById(R_2.id.otpInput)).setText(code);
        otp.findViewById(R_2.id.verifyButton).performClick();
        // The wait ends when the verify button is enabled again, which the tests take as the end
        // of the attempt, whether it passed or failed.
        AppFlow.waitFor(() -> otp.findViewById(R_2.id.verifyButton).isEnabled());
    }

    @Test
    public void otpAcceptsTheCodeSent() {
        OTPActivity otp = otpFromSplash();
        verify(otp, PhoneAuthProvider.sentCode);
        assertTrue(otp.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals(otp.getString(R_2.string.firebase_phone_verified), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otpRefusesAWrongCode() {
        OTPActivity otp = otpFromSplash();
        // Picks a six-digit code sure to differ from the one sent: all ones if the sent code is
        // all zeros, otherwise all zeros.
        String wrong = PhoneAuthProvider.sentCode.equals("000000") ? "111111" : "000000";
        verify(otp, wrong);
        assertFalse(otp.isFinishing());
        assertEquals(otp.getString(R_2.string.firebase_verification_error),
                ((EditText) otp.findViewById(R_2.id.otpInput)).getError().toString());
    }
}
