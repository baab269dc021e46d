package form;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a button only while every watched field holds text.
 */
public class FormValidator implements TextWatcher {

    private final List<TextView> fields = new ArrayList<>();
    private TextView button;

    public static FormValidator watch(Activity activity) {
        return new FormValidator();
    }

    public FormValidator addField(TextView field) {
        fields.add(field);
        return this;
    }

    public FormValidator bindButton(TextView button) {
        this.button = button;
        return this;
    }

    public FormValidator apply() {
        for (TextView field : fields) {
            field.addTextChangedListener(this);
        }
        afterTextChanged(null);
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = true;
        for (TextView field : fields) {
            filled &= field.getText().length() > 0;
        }
        button.setEnabled(filled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
