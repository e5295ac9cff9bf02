/*
 * Builds dialog_common and fills it from a CommonDialogBean; the buttons don't close the dialog
 * themselves, so their listeners must.
 */
package app.common.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.app.ktk.R;
import com.app.ktk.bean.CommonDialogBean;

/**
 * A dialog with a title, a content and two buttons that run the bean's listeners.
 */
public class CommonDialog extends Dialog
{

    public CommonDialog(Activity activity, CommonDialogBean bean)
    {
        super(activity);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(bean.getContent());
        TextView left = findViewById(R.id.tv_dialog_left);
        left.setText(bean.getLeftButton());
        // A null listener leaves the button doing nothing when tapped.
        left.setOnClickListener(bean.getLeftClickListener());
        TextView right = findViewById(R.id.tv_dialog_right);
        right.setText(bean.getRightButton());
        right.setOnClickListener(bean.getRightClickListener());
    }
}
