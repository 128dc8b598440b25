/*
 * Shows the thanks layout and wires its close button to this fragment; that is the only view wired
 * here, so onClick dismisses without checking which view was clicked.
 */
package pt.mmobile.tvatlantica.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.mmobile.tvatlantica.R;

/**
 * Thanks shown after a rating of 4 or 5 stars. Its button closes it.
 */
public class ThanksDialogFragment extends androidx.fragment.app.DialogFragment
implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thanks_dialog, container);
        view.findViewById(R.id.bt_fechar).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
