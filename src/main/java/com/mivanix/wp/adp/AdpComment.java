/*
 * Lists comments, each with a coloured initial-letter avatar, the author, a formatted date and the
 * content. A reply also gets a box quoting the parent comment's author and first six words, looked
 * up by id in the local PostDatabase. The reply button opens a dialog that checks name, email and
 * text in that order, then submits the comment as a GET request and reports the outcome with a
 * toast or snackbar. Context, settings and fonts live in static fields set by the constructor so
 * the static view holder can style itself. The constructor must therefore run before any holder is
 * built, and a newer adapter instance replaces these values for all of them.
 */
package com.mivanix.wp.adp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.github.clans.fab.FloatingActionButton;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.NetworkUtils;

import app.account.UserInfo;
import app.http.UrlRequestTask;
import f1.Comment;
import data.PostDatabase;
import prefs.PrefManager;
import x0.LetterDrawable;
import y0.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AdpComment extends RecyclerView.Adapter<AdpComment.viewholder> {

    /**
     * nextColor is called once per bind, so the avatar colour is not tied to the author and can
     * change when a row is rebound.
     */
    private ColorGenerator generator = ColorGenerator.DEFAULT_PALETTE;
    private List<Comment> items;
    /**
     * These three fields are scratch space overwritten on each bind of a reply row; they only ever
     * hold values from the most recently bound row.
     */
    private List<Comment> parentComments;
    private static Typeface Iconfont;
    private static Typeface FontApp;
    private LayoutInflater inflater;
    private static Context context;
    private static AppSettings getSetting;
    private int parentId;
    private String parentExcerpt;
    private View snackbarAnchor;
    /**
     * The reply button checks this snapshot taken at construction, while the send button in the
     * dialog checks the network again.
     */
    private boolean online;

    /**
     * The view is only used as the anchor for the offline snackbar.
     */
    public AdpComment(Context context, List<Comment> data, View view) {
        this.snackbarAnchor = view;
        this.items = data;
        AdpComment.context = context;
        getSetting = new AppSettings(context);
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        FontApp = getSetting.getFontTypeface();
        online = NetworkUtils.isNetworkAvailable(context);
    }

    @SuppressWarnings("deprecation")
    public static class viewholder extends RecyclerView.ViewHolder {

        TextView date;
        TextView content;
        TextView author;
        TextView replayContent;
        FloatingActionButton replayIcon;
        AppCompatImageView iv_letter;
        RelativeLayout replayContent_layout;

        viewholder(View itemView) {
            super(itemView);
            author = (TextView) itemView.findViewById(R.id.textView_comment_author);
            date = (TextView) itemView.findViewById(R.id.textView_comment_date);
            content = (TextView) itemView.findViewById(R.id.textView_CommentContent);
            replayContent = (TextView) itemView.findViewById(R.id.textView_ReplayCommentContent);
            replayIcon = (FloatingActionButton) itemView.findViewById(R.id.fab_replayIcon);
            iv_letter = (AppCompatImageView) itemView.findViewById(R.id.show_letter_author);
            replayContent_layout = (RelativeLayout) itemView.findViewById(R.id.replay_layout_comment);
            author.setTypeface(FontApp);
            date.setTypeface(FontApp);
            content.setTypeface(FontApp);
            replayContent.setTypeface(FontApp);
            // Reply button visibility is decided once per holder. INVISIBLE keeps the button's
            // layout space even when comments are disabled.
            if (getSetting.isSetCommentEnabled())
                replayIcon.setVisibility(View.VISIBLE);
            else
                replayIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the snackbar's own text view through the material id so the app font can be applied
     * to it.
     */
    private void OfflineSnackBar() {
        final Snackbar snack = Snackbar.make(snackbarAnchor, context.getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        snack.show();
    }

    /**
     * Returns true only when the text has at least four characters and contains an '@' somewhere.
     * For example, "a@b" fails on length and "ab@c" passes; where the '@' sits is not checked.
     */
    private boolean checkEmail(String email) {
        boolean correctEmail = false;
        int length = email.length();
        if (length < 4) {
            return false;
        } else {
            for (int i = 0; i < length; i++) {
                if (String.valueOf(email.charAt(i)).equals("@")) {
                    correctEmail = true;
                    break;
                }
            }
        }
        return correctEmail;
    }

    /**
     * Opens a non-cancelable comment dialog with the given title for the post postId. idComment is
     * sent as the parent id (0 for a new comment).
     */
    public void showCommentDialog(final int idComment, final int postId, String title) {
        final Dialog dlg;
        final Button sendBtn;
        final Button cancelBtn;
        final EditText name, email, content;
        final TextInputLayout nameInputLayout, emailInputLayout, contentInputLayout;
        dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dlg_comment);
        dlg.setCancelable(false);
        //
        // set button's
        //
        sendBtn = (Button) dlg.findViewById(R.id.button_comment_send);
        cancelBtn = (Button) dlg.findViewById(R.id.button_comment_cancel);
        name = (EditText) dlg.findViewById(R.id.editText_comment_dialog_name);
        nameInputLayout = (TextInputLayout) dlg.findViewById(R.id.input_layout_name);
        email = (EditText) dlg.findViewById(R.id.editText_comment_dialog_email);
        emailInputLayout = (TextInputLayout) dlg.findViewById(R.id.input_layout_email);
        content = (EditText) dlg.findViewById(R.id.editText_comment_dialog_commentContent);
        contentInputLayout = (TextInputLayout) dlg.findViewById(R.id.input_layout_textLongMessage);
        boolean login;
        // When logged in, name and email are filled from the stored user JSON and hidden. The send
        // handler still runs these hidden values through the same checks.
        login = PrefManager.getBoolean(context, "pref_islogin", PrefManager.DEFAULT_BOOLEAN);
        if (login) {
            UserInfo info = UserInfo.fromJson(PrefManager.getString(context, "pref_infologin", ""));
            // First and last name are joined with a comma, so "Ann" and "Lee" become "Ann,Lee",
            // which passes the three-character name check.
            name.setText(info.getFirstName() + "," + info.getLastName());
            email.setText(info.getEmail());
            name.setVisibility(View.GONE);
            email.setVisibility(View.GONE);


        }
        TextView titleView = (TextView) dlg.findViewById(R.id.textView_dlg_title);
        titleView.setText(title);
        titleView.setTypeface(FontApp);
        dlg.setTitle(": " + titleView);
        nameInputLayout.setTypeface(FontApp);
        emailInputLayout.setTypeface(FontApp);
        contentInputLayout.setTypeface(FontApp);
        sendBtn.setTypeface(FontApp);
        cancelBtn.setTypeface(FontApp);
        name.setTypeface(FontApp);
        email.setTypeface(FontApp);
        content.setTypeface(FontApp);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameText = name.getText().toString();
                String emailText = email.getText().toString();
                String contentText = content.getText().toString();
                // Checks run as name (at least 3 characters), email, content (at least 3
                // characters), then network. The first failure shows a message and leaves the
                // dialog open with its input.
                if (nameText.length() < 3) {
                    Toast.makeText(context, context.getResources().getString(R.string.incorrectName),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!checkEmail(emailText)) {
                        Toast.makeText(context, context.getResources().getString(R.string.incorrectEmail),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (contentText.length() < 3) {
                            Toast.makeText(context, context.getResources().getString(R.string.incorrectText),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                OfflineSnackBar();
                            } else {
                                // idComment is passed as the parent id, so 0 posts a top-level
                                // comment and a comment's own id posts a reply under it.
                                final String url = ApiRequests.submitCommentUrl(postId, nameText, emailText,
                                        "url", contentText, idComment, 0, "", "");
                                // The request is sent as GET. The dialog is dismissed straight
                                // after execute without waiting, so the result toast appears after
                                // the dialog is gone.
                                UrlRequestTask downloader = new UrlRequestTask(context, url, "GET");
                                downloader.listener = new UrlRequestTask.ResponseListener() {

                                    @Override
                                    public void onSuccess(Object resultObj, String resultStatus, int statusCode) {
                                        // Only HTTP 200 is parsed. A parse exception leaves
                                        // resultInt at 0, which shows sendError; only a parsed 1
                                        // counts as success.
                                        if (statusCode == 200) {
                                            int resultInt = 0;
                                            try {
                                                resultInt = ApiUtils.parseResult(resultStatus);
                                            } catch (Exception ignored) {
                                            }
                                            if (resultInt == 1)
                                                Toast.makeText(context,
                                                        context.getResources().getString(R.string.sendSuccessfully), Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(context,
                                                        context.getResources().getString(R.string.sendError), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, String.format("%s %s",
                                                    String.valueOf(statusCode),
                                                    context.getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Object resultObj, Exception e, int statusCode) {
                                        // Status 1000 is shown as the offline snackbar. Any other
                                        // code is prefixed to the internet_error text, for example
                                        // "500 " followed by that message.
                                        if (statusCode == 1000) {
                                            OfflineSnackBar();
                                        } else {
                                            Toast.makeText(context, String.format("%s %s",
                                                    String.valueOf(statusCode),
                                                    context.getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                                downloader.execute();
                                dlg.dismiss();
                            }
                        }
                    }
                }
            }
        });

        dlg.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Splits on single spaces and appends each token plus a space. When the sixth token is added
     * it returns with "..." appended. So "a b c d e f g" gives "a b c d e f ..." and "hi there"
     * gives "hi there " with a trailing space. Text of exactly six words also gets "...", and
     * doubled spaces produce empty tokens that count toward the six.
     */
    public String getWords(String text) {
        String prefix = "";
        String[] arr = text.split(" ");
        for (int i = 0; i < arr.length; i++) {
            int counter = i + 1;

            prefix = prefix + arr[i] + " ";
            if (counter == 6) {
                return prefix + "...";
            }

        }
        return prefix;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {
        // An empty author name gets an empty letter.
        String letter = items.get(position).getAuthor().isEmpty() ? "" : String.valueOf(items.get(position).getAuthor().charAt(0));
        // The avatar is drawn as text only at 100 by 100, in the app font.
        LetterDrawable drawable = LetterDrawable.builder().textOnly().setFont(FontApp).setWidth(100).setHeight(100)
                .build().letter(letter, generator.nextColor());
        holder.iv_letter.setImageDrawable(drawable);


        holder.author.setText(items.get(position).getAuthor());
        // The raw date goes through the settings' formatter chosen by type.
        holder.date.setText(getSetting.formatByType(items.get(position).getDate()));
        holder.content.setText(items.get(position).getContent());
        // A parent of 0 marks a top-level comment, so the reply box is hidden for recycled holders
        // that last showed a reply.
        if (items.get(position).getParent() == 0) {
            holder.replayContent_layout.setVisibility(View.GONE);
            holder.content.setText(items.get(position).getContent());
            parentId = 0;
        } else {
            holder.replayContent_layout.setVisibility(View.VISIBLE);
            parentId = items.get(position).getParent();
            // The database is opened, queried and closed on every bind of a reply row. The query
            // is built as comment_id='id', and only the first match is used.
            PostDatabase db = new PostDatabase(context);
            db.open();
            parentComments = new ArrayList<>();
            parentComments.addAll(db.getComments("comment_id='" + parentId + "'"));
            db.close();
            if (parentComments.size() > 0) {
                parentExcerpt = getWords(parentComments.get(0).getContent());
                // The quote text is also stored on the item as replayText, giving for example the
                // ansTo string, " : ", the parent's author, a newline, then the six-word excerpt.
                items.get(position).replayText = context.getResources().getString(R.string.ansTo) + " : "
                        + parentComments.get(0).getAuthor() + "\n" + parentExcerpt;
                holder.replayContent.setText(items.get(position).replayText);
            } else {
                // When no parent row is found locally, the quote shows the textRemoved string
                // instead.
                items.get(position).replayText = context.getResources().getString(R.string.textRemoved) + "\n";
                holder.replayContent.setText(items.get(position).replayText);
            }
        }
        // A new listener is set on each bind and captures this position. The comment's own id
        // becomes the parent of the reply, and its post id is kept.
        holder.replayIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This uses the online snapshot from construction, so going offline later is only
                // caught by the send button's own check.
                if (online) {
                    showCommentDialog(items.get(position).getId(), items.get(position).getPostId(),
                            context.getResources().getString(R.string.ansTo) + " : " + items.get(position).getAuthor());
                } else {
                    OfflineSnackBar();
                }
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflation uses the static context from the latest constructor, not the parent's context.
        view = LayoutInflater.from(context).inflate(R.layout.list_comment, parent, false);
        viewholder vh = new viewholder(view);
        return vh;
    }
}
