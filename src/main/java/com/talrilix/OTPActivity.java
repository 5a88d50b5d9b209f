/*
 * Verifies a phone number by SMS one-time code through Firebase Auth and returns RESULT_OK once
 * sign-in succeeds. onCreate reads the verification id and phone number from the intent, wires the
 * buttons and starts a 120-second countdown that keeps the resend button locked. verifyOTP turns
 * the typed code into a credential and hands it to signInWithPhoneAuthCredential. resendOTP asks
 * Firebase for a new code, and onCodeSent replaces mVerificationId and restarts the countdown. The
 * countdown runs on its own thread and shares remainingSeconds and canResend with the UI thread,
 * posting every widget change back through runOnUiThread.
 */
package com.talrilix;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.FirebaseAuthException;

import java.util.concurrent.TimeUnit;

/**
 * ✅ ACTIVIDAD PARA VERIFICACIÓN OTP CON TIEMPO DE REENVÍO RESTRINGIDO
 * Permite al usuario ingresar el código OTP recibido por SMS
 * Implementa restricción de 2 minutos para reenviar código
 */
public class OTPActivity extends AppCompatActivity {

    /**
     * Lockout length in seconds, used both to seed remainingSeconds and to reset it after each
     * resend.
     */
    private static final int RESEND_TIMEOUT = 120; // 2 minutos en segundos

    private EditText otpInput;
    private Button verifyButton;
    private Button resendButton;
    private TextView phoneNumberDisplay;
    private TextView countdownTimer;
    private ProgressBar progressBar;

    private FirebaseAuth mAuth;
    /**
     * Session id paired with the typed code in getCredential. It starts as the intent extra and is
     * replaced in onCodeSent, so a code from an older SMS is checked against the newest session.
     */
    private String mVerificationId;
    private String mPhoneNumber;
    /**
     * Set to this in onCreate so the Firebase callbacks and listeners can build Toasts and read
     * strings.
     */
    private Context context;
    /**
     * Counted down by the timer thread and read on the UI thread for the label and the resend
     * Toast.
     */
    private int remainingSeconds = RESEND_TIMEOUT;
    /**
     * Gate checked by the resend click listener. It becomes true only when a countdown reaches
     * zero, and is cleared again when a new countdown starts.
     */
    private boolean canResend = false;

    /**
     * Vincula los componentes de la UI
     */
    private void linkUIComponents() {
        otpInput = findViewById(R.id.otpInput);
        verifyButton = findViewById(R.id.verifyButton);
        resendButton = findViewById(R.id.resendButton);
        phoneNumberDisplay = findViewById(R.id.phoneNumberDisplay);
        progressBar = findViewById(R.id.progressBar);
        countdownTimer = findViewById(R.id.countdownTimer);
    }

    /**
     * Reenvía el OTP a través de Firebase
     */
    private void resendOTP() {
        // The 120-second Firebase timeout matches RESEND_TIMEOUT, so the local lock lasts as long
        // as Firebase waits for the code. setActivity ties the request to this screen.
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(mPhoneNumber)
                        .setTimeout(120L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                            @Override
                            public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                                // Firebase can produce a credential on its own without the typed
                                // code. In that case the user is signed in directly, skipping
                                // verifyOTP.
                                signInWithPhoneAuthCredential(credential);
                            }

                            @Override
                            public void onVerificationFailed(@NonNull FirebaseException e) {
                                // Only a Toast follows. The countdown is not restarted, so
                                // canResend stays true and the user can try again at once.
                                Log.w("OTPActivity", "onVerificationFailed");
                                Toast.makeText(context, getString(R.string.firebase_verification_failed),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCodeSent(@NonNull String verificationId,
                                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                                // Later verifyOTP calls must use this new id, not the one from the
                                // intent.
                                mVerificationId = verificationId;
                                // The counter is reset before startCountdownTimer, because its
                                // loop only runs while remainingSeconds is above zero.
                                remainingSeconds = RESEND_TIMEOUT;
                                canResend = false;
                                startCountdownTimer();
                                Toast.makeText(context, getString(R.string.firebase_resend_code),
                                        Toast.LENGTH_SHORT).show();
                                // Clears any code typed for the previous SMS.
                                otpInput.setText("");
                            }
                        })
                        .build();

        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Inicia sesión con la credencial OTP
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing the activity binds the listener to this screen's lifecycle, so the callback is
        // not delivered after the activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // The spinner is hidden and the button re-enabled on both outcomes,
                        // undoing what verifyOTP set before the request.
                        progressBar.setVisibility(ProgressBar.GONE);
                        verifyButton.setEnabled(true);

                        if (task.isSuccessful()) {
                            Toast.makeText(context, getString(R.string.firebase_phone_verified),
                                    Toast.LENGTH_SHORT).show();
                            // Reports success to the calling activity before closing this screen.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Log.e("Google", "signInWithCredential:FAILURE - Error en autenticación");
                            if (task.getException() != null) {
                                Log.e("Google", "Exception type: " + task.getException().getClass().getSimpleName());
                                Log.e("Google", "Exception message: " + task.getException().getMessage());
                            }

                            // An auth error also marks the input field. Any other exception type
                            // only gets the Toast.
                            if (task.getException() instanceof FirebaseAuthException) {
                                Log.e("Google", "Razón específica: OTP inválido o expirado");
                                Toast.makeText(context,
                                        getString(R.string.firebase_verification_error),
                                        Toast.LENGTH_SHORT).show();
                                otpInput.setError(getString(R.string.firebase_verification_error));
                            } else {
                                Log.e("Google", "Razón desconocida - error genérico");
                                Toast.makeText(context,
                                        getString(R.string.firebase_verification_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Inicia el temporizador de cuenta atrás
     */
    private void startCountdownTimer() {
        // Locks resend again whenever a countdown starts, whether from onCreate or from
        // onCodeSent.
        canResend = false;
        resendButton.setEnabled(false);

        // Sleeping on the UI thread would freeze the screen, so the wait runs on a plain thread
        // and only widget updates are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (remainingSeconds > 0) {
                    try {
                        // The decrement comes after the sleep. Starting at 120, the label first
                        // reads 119s one second later and reaches 0s after 120 passes.
                        Thread.sleep(1000);
                        remainingSeconds--;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countdownTimer.setText(getString(R.string.firebase_resend_code) +
                                        " (" + remainingSeconds + "s)");
                            }
                        });
                    } catch (InterruptedException e) {
                        // An interrupted sleep skips that pass's decrement and the loop keeps
                        // going.
                        Log.e("OTPActivity", "Timer interrupted");
                    }
                }

                // Cuando termina el temporizador, habilitamos el botón
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canResend = true;
                        resendButton.setEnabled(true);
                        countdownTimer.setText(getString(R.string.firebase_resend_code));
                    }
                });
            }
        }).start();
    }

    /**
     * Verifica el código OTP ingresado
     */
    private void verifyOTP() {
        String otpCode = otpInput.getText().toString().trim();

        // The code must be exactly six characters after trimming. For example, "12345" is rejected
        // with a Toast, and " 123456 " becomes "123456" and goes on.
        if (otpCode.isEmpty() || otpCode.length() != 6) {
            Log.e("Google", "OTP inválido - debe tener exactamente 6 dígitos");
            Toast.makeText(context, getString(R.string.firebase_enter_otp), Toast.LENGTH_SHORT).show();
            return;
        }

        // The spinner is shown and the button disabled so a second tap can't send a duplicate
        // request while sign-in is pending.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        verifyButton.setEnabled(false);

        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otpCode);
        signInWithPhoneAuthCredential(credential);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        context = this;

        // Inicializa Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Obtiene los datos del intent
        mVerificationId = getIntent().getStringExtra("verificationId");
        // Extras named "verificationId" and "phoneNumber" are expected from the launching
        // activity. mPhoneNumber is reused by resendOTP.
        mPhoneNumber = getIntent().getStringExtra("phoneNumber");

        // Vincula componentes de la UI
        linkUIComponents();

        // Muestra el número de teléfono
        phoneNumberDisplay.setText(getString(R.string.firebase_otp_message) + "\n" + mPhoneNumber);

        // Configura el botón de verificación
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOTP();
            }
        });

        // Configura el botón de reenvío
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the countdown ends, a tap only shows the seconds left, such as "(87s)",
                // and no request is sent.
                if (canResend) {
                    resendOTP();
                } else {
                    Toast.makeText(context,
                            getString(R.string.firebase_resend_code) + " (" + remainingSeconds + "s)",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Inicia el temporizador
        startCountdownTimer();
    }
}
