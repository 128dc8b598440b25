/*
 * Lets the user write to the station about one program. The send button takes the typed text and
 * the id passed under "myValue", puts the id into the assunto_contato subject and hands both to
 * sendMail.
 */
package pt.mmobile.tvatlantica.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import pt.mmobile.tvatlantica.R;

/**
 * Contact screen for the program whose id comes under "myValue": the message goes to the mail app.
 */
public class ContatoActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText message;

    /**
     * Starts an ACTION_SENDTO intent on a mailto: URI built from the email_contato resource;
     * FeedbackDialogFragment reuses it with its own subject.
     */
    public static void sendMail(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.email_contato)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato);
        message = findViewById(R.id.et_mensagem);
        findViewById(R.id.bt_enviar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on each click, not in onCreate; the id "1" gives the subject "Contato sobre o
        // programa 1".
        String programId = getIntent().getStringExtra("myValue");
        sendMail(this, getString(R.string.assunto_contato, programId), message.getText().toString());
    }
}
