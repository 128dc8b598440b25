/*
 * Rating feedback dialog. setRating must store the stars before send is pressed; the send button
 * then mails the typed text under a subject carrying that rating. Both send and close dismiss the
 * dialog.
 */
package pt.mmobile.tvatlantica.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import pt.mmobile.tvatlantica.R;
import pt.mmobile.tvatlantica.activity.ContatoActivity;

/**
 * Shown after a rating of 1 to 3 stars: asks what to improve and mails it with the rating.
 */
public class FeedbackDialogFragment extends androidx.fragment.app.DialogFragment
implements View.OnClickListener {

    private float rating;
    private EditText feedback;

    public void setRating(float rating) {
        this.rating = rating;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_dialog, container);
        feedback = view.findViewById(R.id.et_mensagem);
        view.findViewById(R.id.bt_enviar).setOnClickListener(this);
        view.findViewById(R.id.bt_fechar).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_enviar) {
            // The cast drops any fraction, so 3.0 gives "Avaliação do app: 3 estrelas", and 3.5
            // would give 3 as well.
            ContatoActivity.sendMail(getActivity(), getString(R.string.assunto_feedback, (int) rating),
                    feedback.getText().toString());
        }
        // Runs for either button, so the two buttons differ only in the mail.
        dismiss();
    }
}
