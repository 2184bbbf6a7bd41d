/*
 * Holds the thirteen views of the detail screen and a DetailFragment variable. Every view field is
 * final and set once by the constructor in the order of its parameters. Adding a view therefore
 * means changing the field list, the parameter list and the Impl's super call together.
 * getFragment returns null until setFragment has run.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.vallanex.sst.mvvm.fragment.DetailFragment;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/** Views of fragment_detail.xml, as the data binding compiler would generate them. */
public abstract class FragmentDetailBinding extends ViewDataBinding {
    public final LottieAnimationView animationView;
    public final TextView btnCopy;
    public final TextView btnRedress;
    public final TextView btnShare;
    public final ImageView collectIv;
    /**
     * This row receives the click listener in FragmentDetailBindingImpl; collectIv and collectTv
     * do not.
     */
    public final LinearLayout collectLin;
    public final TextView collectTv;
    public final HtmlTextView htmlText;
    public final HtmlTextView htmlTopic;
    public final Toolbar toolbar;
    public final TextView topicAnswer;
    public final TextView topicContent;
    public final WebView webViewGo;

    /**
     * Protected so that the subclass's setFragment can assign it.
     */
    protected DetailFragment mFragment;

    /**
     * The parameters are positional, and several share the TextView or HtmlTextView type. A
     * swapped argument therefore still compiles but binds the wrong view.
     */
    protected FragmentDetailBinding(Object bindingComponent, View root, int localFieldCount,
            LottieAnimationView animationView, TextView btnCopy, TextView btnRedress,
            TextView btnShare, ImageView collectIv, LinearLayout collectLin, TextView collectTv,
            HtmlTextView htmlText, HtmlTextView htmlTopic, Toolbar toolbar, TextView topicAnswer,
            TextView topicContent, WebView webViewGo) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.btnCopy = btnCopy;
        this.btnRedress = btnRedress;
        this.btnShare = btnShare;
        this.collectIv = collectIv;
        this.collectLin = collectLin;
        this.collectTv = collectTv;
        this.htmlText = htmlText;
        this.htmlTopic = htmlTopic;
        this.toolbar = toolbar;
        this.topicAnswer = topicAnswer;
        this.topicContent = topicContent;
        this.webViewGo = webViewGo;
    }

    public DetailFragment getFragment() {
        return mFragment;
    }

    public abstract void setFragment(DetailFragment fragment);
}
