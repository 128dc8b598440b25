/*
 * Shows a title-less dialog with a star bar and two buttons, and handles all three itself. Each
 * choice writes rating state through RatePrefs and, for a star choice, opens a thanks or feedback
 * dialog through RateDialogs before closing this one.
 */
package pt.mmobile.tvatlantica.rating;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;

import pt.mmobile.tvatlantica.R;

/**
 * Star-rating prompt. Its rating bar and buttons update RatePrefs and then call dismiss().
 */
public class RateDialogFragment extends androidx.fragment.app.DialogFragment
implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    public RateDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_dialog, container);

        RatingBar ratingBar = view.findViewById(R.id.rb_stars);
        ratingBar.setOnRatingBarChangeListener(this);

        // Both buttons share onClick. Any view other than bt_later is treated as the never button.
        view.findViewById(R.id.bt_never).setOnClickListener(this);
        view.findViewById(R.id.bt_later).setOnClickListener(this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set. The dialog is created before
        // its view is attached, so this is done here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // For example, 4.5 or 4 stars shows thanks and turns the prompt off for good. 3.5 stars
        // shows feedback, pushes the next prompt two days out and clears the launch count.
        if (rating >= 4){
            RateDialogs.showThanksDialog(getActivity());
            RatePrefs.setNeverAskAgain(getActivity());
        } else if(rating > 0){
            RateDialogs.showFeedbackDialog(getActivity(), rating);
            RatePrefs.postponeRating(getActivity());
            RatePrefs.resetLaunchCount(getActivity());
        } else{
            // A rating of 0 changes no preferences and skips dismiss().
            return;
        }
        // Closes this prompt. The follow-up dialog opened above was shown under the same tag and
        // stays up.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_later){
            RatePrefs.postponeRating(getActivity());
            RatePrefs.resetLaunchCount(getActivity());
        } else{
            RatePrefs.setNeverAskAgain(getActivity());
        }
        // Both branches close the dialog, so one tap always ends the prompt.
        dismiss();
    }
}
