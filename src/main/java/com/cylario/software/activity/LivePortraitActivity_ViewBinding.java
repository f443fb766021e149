/*
 * Wires a live-stream screen's layout into its activity in the ButterKnife style: the constructor
 * looks up each view by resource ID in an inflated root, casts it to the expected widget type and
 * stores it in a field of the activity. Twenty of the views also get a debouncing click listener
 * that forwards every tap to the activity's single onViewClicked method, and each of those views
 * is also kept in a private field here. unbind reverses this once: it drops the activity
 * reference, nulls every view field on the activity and detaches the twenty listeners. The
 * constructor must run after the layout exists, and unbind must be called at most once per
 * instance.
 */
package com.cylario.software.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kaisengao.likeview.like.KsgLikeView;
import com.cylario.software.R;
import com.cylario.software.customview.FontIconView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One instance serves one activity instance; the Unbinder interface lets the caller hold it and
 * release the views later without knowing the concrete binding type.
 */
public class LivePortraitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here as the sign that bindings
   * were already cleared.
   */
  private LivePortraitActivity target;

  /**
   * Each clickable view is kept here as a plain View so unbind can remove its listener from this
   * class's own reference, without relying on the activity field, which unbind nulls and the
   * activity itself may change.
   */
  private View viewerNumberView;
  private View hotRangeView;
  private View inviteRangeView;
  private View moreMsgBtnView;
  private View chatBtnView;
  private View goodsView;
  private View inviteView;
  private View moreView;
  private View giftView;
  private View luckAwardView;
  private View passwordRedPacketView;
  private View closeView;
  private View phrase01View;
  private View phrase02View;
  private View phrase03View;
  private View close1View;
  private View panelView;
  private View fullCreenView;
  private View liveHotButtonView;
  private View headLayoutView;

  /**
   * Runs on the UI thread against a fully inflated source tree. Every lookup is required: a
   * missing ID throws IllegalStateException with the quoted description, and so does a view whose
   * class does not match the requested type. The activity is then left with only the fields bound
   * before the failure.
   */
  @UiThread
  public LivePortraitActivity_ViewBinding(LivePortraitActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view so the same instance can be cast into the
    // activity field, remembered here and given a listener.
    View view;
    // Clickable views use a separate lookup and cast instead of the combined helper because the
    // raw View is also needed for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.viewerNumber, "field 'viewerNumber' and method 'onViewClicked'");
    target.viewerNumber = Utils.castView(view, R.id.viewerNumber, "field 'viewerNumber'", TextView.class);
    viewerNumberView = view;
    // The debouncing base class ignores a click that comes before the previous click's re-enable
    // step has run on the main thread, so a quick double tap reaches the activity once. The
    // anonymous class captures the constructor parameter target, not this.target, so it keeps the
    // activity reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this class forwards here, so onViewClicked must tell the views
        // apart by the clicked view, for example by its ID.
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no extra View reference here.
    target.viewerContainer = Utils.findRequiredViewAsType(source, R.id.viewerContainer, "field 'viewerContainer'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.praiseNumber = Utils.findRequiredViewAsType(source, R.id.praiseNumber, "field 'praiseNumber'", TextView.class);
    // Same pattern as viewerNumber: look up, cast to TextView, remember for unbind, forward
    // clicks.
    view = Utils.findRequiredView(source, R.id.hotRange, "field 'hotRange' and method 'onViewClicked'");
    target.hotRange = Utils.castView(view, R.id.hotRange, "field 'hotRange'", TextView.class);
    hotRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // inviteRange is cast to LinearLayout, so the click target is the whole row, not a single
    // child.
    view = Utils.findRequiredView(source, R.id.inviteRange, "field 'inviteRange' and method 'onViewClicked'");
    target.inviteRange = Utils.castView(view, R.id.inviteRange, "field 'inviteRange'", LinearLayout.class);
    inviteRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here to chatMsgList the views are display-only bindings that unbind only has to null.
    target.smallRedPacket = Utils.findRequiredViewAsType(source, R.id.smallRedPacket, "field 'smallRedPacket'", ImageView.class);
    target.giftContainer = Utils.findRequiredViewAsType(source, R.id.giftContainer, "field 'giftContainer'", LinearLayout.class);
    // A plain SurfaceView and, further down, a TXCloudVideoView are bound as separate fields. Each
    // must exist in the layout even if only one is used at a time.
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", SurfaceView.class);
    target.chatMsgList = Utils.findRequiredViewAsType(source, R.id.chat_msg_list, "field 'chatMsgList'", RecyclerView.class);
    // The field name moreMsgBtn differs from the snake-case ID more_msg_btn. The pair is matched
    // only by this explicit mapping, so renaming either needs an edit here.
    view = Utils.findRequiredView(source, R.id.more_msg_btn, "field 'moreMsgBtn' and method 'onViewClicked'");
    target.moreMsgBtn = Utils.castView(view, R.id.more_msg_btn, "field 'moreMsgBtn'", ImageButton.class);
    moreMsgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatBtn, "field 'chatBtn' and method 'onViewClicked'");
    target.chatBtn = Utils.castView(view, R.id.chatBtn, "field 'chatBtn'", TextView.class);
    chatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // goods is a RelativeLayout, so a tap anywhere inside it reaches the handler unless a child
    // consumes it.
    view = Utils.findRequiredView(source, R.id.goods, "field 'goods' and method 'onViewClicked'");
    target.goods = Utils.castView(view, R.id.goods, "field 'goods'", RelativeLayout.class);
    goodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.goodsNumber = Utils.findRequiredViewAsType(source, R.id.goodsNumber, "field 'goodsNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'onViewClicked'");
    target.invite = Utils.castView(view, R.id.invite, "field 'invite'", ImageButton.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageButton.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift, "field 'gift' and method 'onViewClicked'");
    target.gift = Utils.castView(view, R.id.gift, "field 'gift'", ImageButton.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // A run of container and status views follows. Several come as a status TextView plus its
    // RelativeLayout container, and only some containers, such as luckAward and passwordRedPacket,
    // get click handlers.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    target.chatInput = Utils.findRequiredViewAsType(source, R.id.chatInput, "field 'chatInput'", EditText.class);
    target.chatInputLayout = Utils.findRequiredViewAsType(source, R.id.chatInputLayout, "field 'chatInputLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", FrameLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    // TXCloudVideoView comes from the Tencent RTMP SDK. The cast fails at runtime if the layout
    // declares a different class for this ID.
    target.lebSurfaceView = Utils.findRequiredViewAsType(source, R.id.lebSurfaceView, "field 'lebSurfaceView'", TXCloudVideoView.class);
    target.activityContainer = Utils.findRequiredViewAsType(source, R.id.activityContainer, "field 'activityContainer'", LinearLayout.class);
    target.luckRedPacketStatus = Utils.findRequiredViewAsType(source, R.id.luckRedPacketStatus, "field 'luckRedPacketStatus'", TextView.class);
    target.luckRedPacket = Utils.findRequiredViewAsType(source, R.id.luckRedPacket, "field 'luckRedPacket'", RelativeLayout.class);
    target.answerStatus = Utils.findRequiredViewAsType(source, R.id.answerStatus, "field 'answerStatus'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", RelativeLayout.class);
    target.luckAwardStatus = Utils.findRequiredViewAsType(source, R.id.luckAwardStatus, "field 'luckAwardStatus'", TextView.class);
    // Unlike luckRedPacket and answer just above, luckAward is clickable, so it also gets a
    // tracking field and a listener.
    view = Utils.findRequiredView(source, R.id.luckAward, "field 'luckAward' and method 'onViewClicked'");
    target.luckAward = Utils.castView(view, R.id.luckAward, "field 'luckAward'", RelativeLayout.class);
    luckAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.passwordRedPacketStatus = Utils.findRequiredViewAsType(source, R.id.passwordRedPacketStatus, "field 'passwordRedPacketStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passwordRedPacket, "field 'passwordRedPacket' and method 'onViewClicked'");
    target.passwordRedPacket = Utils.castView(view, R.id.passwordRedPacket, "field 'passwordRedPacket'", RelativeLayout.class);
    passwordRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", SimpleDraweeView.class);
    // goodsName is bound from the snake-case ID goods_name. The description string names the Java
    // field, not the ID.
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.see = Utils.findRequiredViewAsType(source, R.id.see, "field 'see'", TextView.class);
    target.showingGoods = Utils.findRequiredViewAsType(source, R.id.showingGoods, "field 'showingGoods'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    // FontIconView is a project widget. castView checks at runtime that the found view is an
    // instance of it, so a layout change to another view class fails here, not later.
    target.close = Utils.castView(view, R.id.close, "field 'close'", FontIconView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.noAnchor = Utils.findRequiredViewAsType(source, R.id.noAnchor, "field 'noAnchor'", RelativeLayout.class);
    // The three phrase views share one handler with every other clickable here, so the handler
    // decides from the clicked view which phrase was chosen.
    view = Utils.findRequiredView(source, R.id.phrase01, "field 'phrase01' and method 'onViewClicked'");
    target.phrase01 = Utils.castView(view, R.id.phrase01, "field 'phrase01'", TextView.class);
    phrase01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.phrase02, "field 'phrase02' and method 'onViewClicked'");
    target.phrase02 = Utils.castView(view, R.id.phrase02, "field 'phrase02'", TextView.class);
    phrase02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.phrase03, "field 'phrase03' and method 'onViewClicked'");
    target.phrase03 = Utils.castView(view, R.id.phrase03, "field 'phrase03'", TextView.class);
    phrase03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.coming = Utils.findRequiredViewAsType(source, R.id.coming, "field 'coming'", TextView.class);
    target.shakeRedPacket = Utils.findRequiredViewAsType(source, R.id.shakeRedPacket, "field 'shakeRedPacket'", ImageView.class);
    // close1 is a separate view with its own ID from close above, though both forward to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.close1, "field 'close1' and method 'onViewClicked'");
    target.close1 = Utils.castView(view, R.id.close1, "field 'close1'", FontIconView.class);
    close1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.head01 = Utils.findRequiredViewAsType(source, R.id.head01, "field 'head01'", SimpleDraweeView.class);
    target.name01 = Utils.findRequiredViewAsType(source, R.id.name01, "field 'name01'", TextView.class);
    target.leaveLayout = Utils.findRequiredViewAsType(source, R.id.leaveLayout, "field 'leaveLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.panel, "field 'panel' and method 'onViewClicked'");
    target.panel = Utils.castView(view, R.id.panel, "field 'panel'", RelativeLayout.class);
    panelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // fullCreenIcon is display-only, while its parent-like fullCreen below takes the clicks.
    target.fullCreenIcon = Utils.findRequiredViewAsType(source, R.id.fullCreenIcon, "field 'fullCreenIcon'", FontIconView.class);
    view = Utils.findRequiredView(source, R.id.fullCreen, "field 'fullCreen' and method 'onViewClicked'");
    target.fullCreen = Utils.castView(view, R.id.fullCreen, "field 'fullCreen'", RelativeLayout.class);
    fullCreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.playerLayout, "field 'playerLayout'", RelativeLayout.class);
    // These snake-case field names must match the activity's fields exactly, since the assignments
    // compile against them directly.
    target.live_hot = Utils.findRequiredViewAsType(source, R.id.live_hot, "field 'live_hot'", ConstraintLayout.class);
    // live_hot_button is cast to Button, and its tracking field uses the camel-case name
    // liveHotButtonView.
    view = Utils.findRequiredView(source, R.id.live_hot_button, "field 'live_hot_button' and method 'onViewClicked'");
    target.live_hot_button = Utils.castView(view, R.id.live_hot_button, "field 'live_hot_button'", Button.class);
    liveHotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_layout, "field 'head_layout' and method 'onViewClicked'");
    target.head_layout = Utils.castView(view, R.id.head_layout, "field 'head_layout'", LinearLayout.class);
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.count_down = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'count_down'", LinearLayout.class);
    target.cd_textView = Utils.findRequiredViewAsType(source, R.id.cd_textView, "field 'cd_textView'", TextView.class);
    // hint_Text is filled from R.id.noScriptText and hint_text_content from R.id.noScriptText2.
    // Field names and IDs differ, so the mapping exists only in these two lines.
    target.hint_Text = Utils.findRequiredViewAsType(source, R.id.noScriptText, "field 'hint_Text'", TextView.class);
    target.hint_text_content = Utils.findRequiredViewAsType(source, R.id.noScriptText2, "field 'hint_text_content'", TextView.class);
    // Last binding. Only if every lookup above succeeded are all fields set and all twenty
    // listeners attached, which unbind then assumes.
    target.likeView = Utils.findRequiredViewAsType(source, R.id.likeView, "field 'likeView'", KsgLikeView.class);
  }

  /**
   * Subclasses that override unbind must call this version because of CallSuper, so the activity
   * fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be cleared at once while the rest of the method still
    // reaches the activity.
    LivePortraitActivity target = this.target;
    // A second unbind call finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a retry hits the guard above
    // rather than running the release twice.
    this.target = null;

    // Nulling every bound field lets the activity stop holding the view tree. Activity code that
    // touches these fields after unbind gets null, not a stale view.
    target.viewerNumber = null;
    target.viewerContainer = null;
    target.head = null;
    target.name = null;
    target.praiseNumber = null;
    target.hotRange = null;
    target.inviteRange = null;
    target.smallRedPacket = null;
    target.giftContainer = null;
    target.surface = null;
    target.chatMsgList = null;
    target.moreMsgBtn = null;
    target.chatBtn = null;
    target.goods = null;
    target.goodsNumber = null;
    target.invite = null;
    target.more = null;
    target.gift = null;
    target.bottomBar = null;
    target.chatInput = null;
    target.chatInputLayout = null;
    target.bottomLayout = null;
    target.background = null;
    target.lebSurfaceView = null;
    target.activityContainer = null;
    target.luckRedPacketStatus = null;
    target.luckRedPacket = null;
    target.answerStatus = null;
    target.answer = null;
    target.luckAwardStatus = null;
    target.luckAward = null;
    target.passwordRedPacketStatus = null;
    target.passwordRedPacket = null;
    target.picture = null;
    target.goodsName = null;
    target.source = null;
    target.price = null;
    target.see = null;
    target.showingGoods = null;
    target.close = null;
    target.noAnchor = null;
    target.phrase01 = null;
    target.phrase02 = null;
    target.phrase03 = null;
    target.coming = null;
    target.shakeRedPacket = null;
    target.close1 = null;
    target.head01 = null;
    target.name01 = null;
    target.leaveLayout = null;
    target.panel = null;
    target.fullCreenIcon = null;
    target.fullCreen = null;
    target.playerLayout = null;
    target.live_hot = null;
    target.live_hot_button = null;
    target.head_layout = null;
    target.count_down = null;
    target.cd_textView = null;
    target.hint_Text = null;
    target.hint_text_content = null;
    target.likeView = null;

    // Detaching each listener is what frees the activity from the views, since each listener
    // captured it directly. These calls use this class's own references, which the nulling above
    // did not touch.
    viewerNumberView.setOnClickListener(null);
    viewerNumberView = null;
    hotRangeView.setOnClickListener(null);
    hotRangeView = null;
    inviteRangeView.setOnClickListener(null);
    inviteRangeView = null;
    moreMsgBtnView.setOnClickListener(null);
    moreMsgBtnView = null;
    chatBtnView.setOnClickListener(null);
    chatBtnView = null;
    goodsView.setOnClickListener(null);
    goodsView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    luckAwardView.setOnClickListener(null);
    luckAwardView = null;
    passwordRedPacketView.setOnClickListener(null);
    passwordRedPacketView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    phrase01View.setOnClickListener(null);
    phrase01View = null;
    phrase02View.setOnClickListener(null);
    phrase02View = null;
    phrase03View.setOnClickListener(null);
    phrase03View = null;
    close1View.setOnClickListener(null);
    close1View = null;
    panelView.setOnClickListener(null);
    panelView = null;
    fullCreenView.setOnClickListener(null);
    fullCreenView = null;
    liveHotButtonView.setOnClickListener(null);
    liveHotButtonView = null;
    // Last of the twenty tracked views. Every field set with a listener in the constructor has a
    // matching detach-and-null pair in this block.
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
  }
}
