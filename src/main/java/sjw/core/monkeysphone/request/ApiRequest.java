/*
 * Base for server calls. It wraps an HttpClient that collects parameters and files, sends the
 * request, and passes the raw reply to the subclass for parsing. Replies are delivered on the main
 * thread, where the subclass's onResponse runs and then any loading dialog is hidden.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Handler;

import java.io.File;

import sjw.core.monkeysphone.util.LoadingDialog;

public abstract class ApiRequest implements ResponseCallback, RequestListener
{
    private Context context;
    HttpClient client;
    private Handler handler;
    LoadingDialog progressDialog;

    protected ApiRequest(Context context) {
        // A null URL leaves the endpoint unset. The subclasses shown that use this constructor
        // call setUrl before any execute.
        this(context, null);
    }

    protected ApiRequest(Context context, String url) {
        this.context = context;
        client = new HttpClient(url);
        client.setRequestListener(this);
        // The wrapped callback reads the handler field when a reply arrives, not at this point, so
        // the assignment below must take place before any reply.
        client.setResponseCallback(new ResponseCallback() {
            @Override
            public void onResponse(final int reason, final Response response) {
                // Posting moves the subclass callback and the dialog dismissal onto the UI thread,
                // whatever thread the client replies on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequest.this.onResponse(reason, response);
                        showProgress(false);
                    }
                });
            }
        });
        handler = new Handler(context.getMainLooper());
    }

    protected void setUrl(String url) {
        client.setUrl(url);
    }

    public void addFile(String paramName, File file) {
        client.addFile(paramName, file);
    }

    public void addParam(String key, String value) {
        client.addParam(key, value);
    }

    public Context getContext() {
        return context;
    }

    public void showProgress(final boolean show) {
        // Show creates the LoadingDialog once and reuses it afterwards. A hide before any show
        // does nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (progressDialog == null)
                        progressDialog = new LoadingDialog(context);
                    progressDialog.show();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void execute(boolean appendBasicInfo, boolean showDialog) {
        // A dialog shown here is dismissed by the response callback, right after onResponse runs.
        if (showDialog)
            showProgress(true);
        client.execute(appendBasicInfo);
    }

}
