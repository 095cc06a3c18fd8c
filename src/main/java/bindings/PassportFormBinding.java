package bindings;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's binding of the foreign passport form: a the form; b/c the birth
 * date's label and value; d given name, e mobile, f passport number, g surname; h/i sex label and
 * value; j the scan and k the photo buttons; l the number's icon; m-q the birth, nationality, sex,
 * expiry and login-validity rows; r/s the login-validity label and value; t/u nationality label and
 * value; v/w expiry value and label.
 */
public final class PassportFormBinding {
    public LinearLayout form;
    public TextView birthLabel;
    public TextView birthValue;
    public EditText givenNameInput;
    public EditText mobileInput;
    public EditText passportNumberInput;
    public EditText surnameInput;
    public TextView sexLabel;
    public TextView sexValue;
    public ImageView scanButton;
    public ImageView photoButton;
    public AppCompatImageView numberIcon;
    public LinearLayout birthRow;
    public LinearLayout nationalityRow;
    public LinearLayout sexRow;
    public LinearLayout expiryRow;
    public LinearLayout loginValidityRow;
    public TextView loginValidityLabel;
    public TextView loginValidityValue;
    public TextView nationalityLabel;
    public TextView nationalityValue;
    public TextView expiryValue;
    public TextView expiryLabel;
}
