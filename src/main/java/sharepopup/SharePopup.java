package sharepopup;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.web.BaseWebView;

/**
 * The page's share sheet, shown over anchorView: its one row sends the page's title and URL to the
 * system share sheet. It follows its web view (webView) while that view is attached.
 */
public class SharePopup extends PopupWindow {
    public View anchorView;
    public BaseWebView webView;

    public SharePopup(Context context, BaseWebView webView, View anchorView) {
        super(context);
        this.webView = webView;
        this.anchorView = anchorView;
        TextView row = new TextView(context);
        row.setText(R.string.web_share_page);
        row.setOnClickListener(v -> share());
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    private void share() {
        dismiss();
        if (webView == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        Context context = webView.getContext();
        context.startActivity(Intent.createChooser(send, null));
    }
}
