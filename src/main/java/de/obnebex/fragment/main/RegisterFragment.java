/*
 * Collects registration data and sends it with a RegisterRequest. A text watcher on the
 * password-copy field keeps a label updated to show whether the two password entries match.
 * Pressing the register button re-checks the match, then reads the salutation and text fields and
 * starts the request. When the request completes, the fragment reads Session.registrationResponse.
 * If it holds no errors, the fragment shows a success message, saves the email and password under
 * the login keys in the default shared preferences, and tells the host activity. Otherwise it
 * shows the errors. The host activity must implement OnRegisterFragmentInteractionListener, and
 * onAttach enforces this.
 */
package de.obnebex.fragment.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.main.R;
import de.obnebex.requests.RegisterRequest;
import de.obnebex.session.Session;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RegisterFragment.OnRegisterFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, OnAsyncTaskCompleteListener, TextWatcher {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * These bundle keys are written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so it holds the activity only while the fragment is
     * attached.
     */
    private OnRegisterFragmentInteractionListener mListener;

    private EditText passwordEditText;
    private EditText passwordCopyEditText;
    private TextView passwordCopyLabel;
    /**
     * These values are captured at submit time so that the completion callback can still use the
     * email and password after the request returns.
     */
    private String firstname;
    private String lastname;
    private String phone;
    private String email;
    private String password;

    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegisterFragment.
     */
    public static RegisterFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than into fields, so the framework can hand them back
        // if it recreates the fragment.
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        passwordEditText = (EditText) v.findViewById(R.id.reg_password);
        passwordCopyLabel = (TextView) v.findViewById(R.id.reg_password_copy_label);
        passwordCopyEditText = (EditText) v.findViewById(R.id.reg_password_copy);
        // Only the copy field is watched. Editing the first password field does not refresh the
        // label until the copy changes or the form is submitted.
        passwordCopyEditText.addTextChangedListener(this);
        Button registerButton = (Button) v.findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the cast fails, the exception is thrown again with the activity's name in the
        // message, so the fragment cannot attach to an activity of the wrong type.
        try {
            mListener = (OnRegisterFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means mListener is null after detachment.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnRegisterFragmentInteractionListener {
        void onRegisterSuccessful();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The register button is the only view that uses this listener.
            case R.id.btnRegister:
                startRegistrationRequest();
                break;
        }
    }

    public void startRegistrationRequest() {
        // Only a password that its copy repeats is sent; otherwise the label says they differ.
        if (!passwordEditText.getText().toString().equals(passwordCopyEditText.getText().toString())) {
            // Reuses the watcher callback to paint the mismatch label. The three offsets are
            // passed as zeros because onTextChanged does not read them.
            onTextChanged(passwordCopyEditText.getText(), 0, 0, 0);
            return;
        }
        // getCheckedRadioButtonId returns -1 when neither radio button is checked, so the
        // salutation stays "UNKNOWN".
        String salutationString = "UNKNOWN";
        RadioGroup salutation = (RadioGroup) getView().findViewById(R.id.radioGroupSalutation);
        int selectedId = salutation.getCheckedRadioButtonId();
        if (selectedId == R.id.radioButtonMale) {
            salutationString = "MALE";
        } else if (selectedId == R.id.radioButtonFemale) {
            salutationString = "FEMALE";
        }
        firstname = ((EditText) getView().findViewById(R.id.reg_firstname)).getText().toString();
        lastname = ((EditText) getView().findViewById(R.id.reg_lastname)).getText().toString();
        phone = ((EditText) getView().findViewById(R.id.reg_phone)).getText().toString();
        email = ((EditText) getView().findViewById(R.id.reg_email)).getText().toString();
        // This reads the same field as passwordEditText, so the value sent equals the one just
        // checked against the copy.
        password = ((EditText) getView().findViewById(R.id.reg_password)).getText().toString();
        // The form values are passed to the constructor, so execute needs no arguments.
        new RegisterRequest(getView().getContext(), this, salutationString, firstname, lastname, phone, email, password).execute();
    }

    @Override
    public void onAsyncTaskComplete(Class<? extends AsyncTask> asyncTaskClass) {
        // The form is gone when the user left it meanwhile, and a failed request brings no answer.
        if (getView() == null || Session.registrationResponse == null) {
            return;
        }
        TextView errorMessagesTV = (TextView) getView().findViewById(R.id.errorMessages);
        // An empty error collection is treated as success.
        if (Session.registrationResponse.getErrors().isEmpty()) {
            // The message is filled in with the email captured when the form was submitted.
            errorMessagesTV.setText(String.format(getString(R.string.registerSuccessMessage), email));
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_username_key", email);
            editor.putString("login_password_key", password);
            // commit writes synchronously, so the credentials are stored before the activity is
            // told that registration succeeded.
            editor.commit();
            mListener.onRegisterSuccessful();
        } else {
            // Every error is shown at once through the collection's toString.
            errorMessagesTV.setText(Session.registrationResponse.getErrors().toString());
        }
        final ScrollView registrationScrollView = (ScrollView) getView().findViewById(R.id.registrationScrollView);
        // Posting the scroll lets it run after the new message has been laid out, so the view
        // scrolls to the real bottom.
        registrationScrollView.post(new Runnable() {
            @Override
            public void run() {
                registrationScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Required by TextWatcher; it does nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the copy field's current text. For example, with "abc" in the password field,
        // typing "ab" shows the mismatch label in red, and typing one more "c" shows the match
        // label in dark green.
        if (passwordEditText.getText().toString().equals(s.toString())) {
            passwordCopyLabel.setText(getResources().getString(R.string.passwordMatch));
            passwordCopyLabel.setTextColor(getResources().getColor(R.color.darkgreen));
        } else {
            passwordCopyLabel.setText(getResources().getString(R.string.passwordMismatch));
            passwordCopyLabel.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Required by TextWatcher; it does nothing here.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
