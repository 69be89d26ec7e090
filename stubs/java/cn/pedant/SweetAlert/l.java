/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an alert dialog: a(title) its title, b(text) its confirm button's text, field a the
 * confirm listener (without one the button closes the dialog), a(boolean) closes it.
 */
public class l extends Dialog {

    public p a;
    private final TextView title;
    private final Button confirm;

    public l(Context context) {
        super(context);
        title = new TextView(context);
        confirm = new Button(context);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (a != null) {
                    a.a(l.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(title);
        layout.addView(confirm);
        setContentView(layout);
    }

    public l a(String text) {
        title.setText(text);
        return this;
    }

    public l b(String text) {
        confirm.setText(text);
        return this;
    }

    public void a(boolean withAnimation) {
        dismiss();
    }
}
