/*
 * Gives fragments and views one shared set of helper calls by forwarding each one to a
 * collaborator. View lookup, text, visibility, click and image calls go straight to the ViewFinder
 * that the subclass returns from getViewFinder on every call. Fragment transactions, toasts and
 * argument reads go to a FragmentOperator, a ToastOperator and an IntentArgs. Each of these is
 * created lazily by its ensureInit method the first time it is needed, unless a subclass injects
 * one first. The arguments helper is built only once, from the bundle field, so setBundle has to
 * run before the first getExtras or intent call for its bundle to be seen.
 */
package oms.mmc.android.fast.framwork.widget.rv.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import mmc.image.ImageLoader;
import mmc.image.LoadImageCallback;

import oms.mmc.android.fast.framwork.base.FragmentOperator;
import oms.mmc.android.fast.framwork.util.ArgumentsFactory;
import oms.mmc.android.fast.framwork.util.FragmentOperatorImpl;
import oms.mmc.android.fast.framwork.util.IntentArgs;
import oms.mmc.android.fast.framwork.util.ToastOperator;
import oms.mmc.android.fast.framwork.util.ToastOperatorImpl;
import oms.mmc.android.fast.framwork.util.ViewFinder;

/**
 * Fragment 和 View 根 ViewDelegate
 *
 */
public abstract class BaseViewDelegate implements IntentArgs, ToastOperator {

    /**
     * Handles the add, replace, show, hide and remove calls for fragments. It stays null until
     * setFragmentOperator injects one or ensureInitFragmentOperator builds the default for the
     * current activity.
     */
    private FragmentOperator fragmentOperator;

    /**
     * Shows toasts. It is null until it is injected through setToastOperator or built by
     * ensureInitToastOperator on the first toast call.
     */
    private ToastOperator toastOperator;

    /**
     * Source bundle for the arguments helper. It is read only once, when
     * ensureInitArgumentsDelegate first builds argumentsDelegate.
     */
    private Bundle bundle;

    /**
     * Answers every IntentArgs call. It is built from bundle on first use and then kept, so a
     * later setBundle does not reach it.
     */
    private IntentArgs argumentsDelegate;

    /**
     * Injecting an operator before any fragment call means the default FragmentOperatorImpl is
     * never built. Passing null makes the next fragment call build the default again.
     */
    protected void setFragmentOperator(FragmentOperator fragmentOperator) {
        this.fragmentOperator = fragmentOperator;
    }

    public Fragment addFragment(Fragment fragment, @IdRes int containerId) {
        ensureInitFragmentOperator();
        return fragmentOperator.addFragment(fragment, containerId);
    }

    /**
     * Injecting before the first toast keeps ensureInitToastOperator from creating a
     * ToastOperatorImpl. Passing null makes the next toast build the default again.
     */
    protected void setToastOperator(ToastOperator toastOperator) {
        this.toastOperator = toastOperator;
    }

    public void clearImageMemoryCache() {
        // Like every view, text, visibility and image helper here, this asks getViewFinder() again
        // on each call instead of keeping a reference.
        getViewFinder().clearImageMemoryCache();
    }

    public Bundle createArgs() {
        ensureInitFragmentOperator();
        return fragmentOperator.createArgs();
    }

    public <T extends Fragment> T createFragment(Class<T> fClazz) {
        ensureInitFragmentOperator();
        // Works the same as the two-argument form, except that it hands the operator a null
        // argument bundle.
        return fragmentOperator.createFragment(fClazz, null);
    }

    public <T extends Fragment> T createFragment(Class<T> fClazz, Bundle argBundle) {
        ensureInitFragmentOperator();
        return fragmentOperator.createFragment(fClazz, argBundle);
    }

    public void ensureInitArgumentsDelegate() {
        // Every intent and extras method calls this first, so the helper is built only once. If
        // setBundle was never called, bundle is still null when it is passed to ArgumentsFactory.
        if (argumentsDelegate == null) {
            argumentsDelegate = ArgumentsFactory.newInstance(bundle);
        }
    }

    public void ensureInitFragmentOperator() {
        // Every fragment method calls this first. getActivity must return a non-null activity at
        // that moment, because its support fragment manager is read on the next line. The operator
        // then stays bound to that activity for as long as this delegate lives.
        if (fragmentOperator == null) {
            fragmentOperator = new FragmentOperatorImpl(getActivity());
            // The manager is handed over right after construction, before any fragment call can
            // use the operator, so every later transaction works against this activity's manager.
            fragmentOperator.setSupportFragmentManager(getActivity().getSupportFragmentManager());
        }
    }

    public void ensureInitToastOperator() {
        // The toast operator is tied to whichever activity getActivity returns on the first toast.
        // A later change of activity does not replace it.
        if (toastOperator == null) {
            toastOperator = new ToastOperatorImpl(getActivity());
        }
    }

    /**
     * 查询特定OnClickListener
     *
     * @param viewId 要查询的View的ID
     * @return 查询到的View
     */
    public View findAndSetOnClick(int viewId, View.OnClickListener listener) {
        return getViewFinder().findAndSetOnClick(viewId, listener);
    }

    public View findAndSetOnLongClick(int viewId, View.OnLongClickListener listener) {
        return getViewFinder().findAndSetOnLongClick(viewId, listener);
    }

    public Fragment findFragment(Class<? extends Fragment> fClazz) {
        ensureInitFragmentOperator();
        return fragmentOperator.findFragment(fClazz);
    }

    @Override
    public Bundle getExtras() {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.getExtras();
    }

    /**
     * 获取bitmap Loader
     *
     * @return bitmap loader
     */
    public ImageLoader getImageLoader() {
        return getViewFinder().getImageLoader();
    }

    public View getRootView() {
        return getViewFinder().getRootView();
    }

    /**
     * 根据view获取文本，如果空，则默认hint为文本
     *
     * @param textView
     * @param defaultStr
     * @return
     */
    public CharSequence getTextWithDefault(TextView textView, CharSequence defaultStr) {
        return getViewFinder().getTextWithDefault(textView, defaultStr);
    }

    /**
     * 根据自定义默认text和ID获取view的文本信息
     *
     * @return view文本信息
     */
    public CharSequence getTextWithDefault(int viewId, CharSequence defaultStr) {
        return getViewFinder().getTextWithDefault(viewId, defaultStr);
    }

    /**
     * 获取TextView中的文本信息，封装一次对getText结果的检查
     *
     * @param viewText TextView中的文本信息
     * @return 文本信息或空字符串
     */
    public CharSequence getViewText(@NonNull TextView viewText) {
        return getViewFinder().getViewText(viewText);
    }

    /**
     * 根据viewId 获取TextView 中的文本信息
     *
     * @param viewId 要查询的View的ID
     * @return 文本信息
     */
    public CharSequence getViewText(int viewId) {
        return getViewFinder().getViewText(viewId);
    }

    /**
     * 根据view获取view中的文本信息，去掉首尾空字符
     *
     * @param tv
     * @return
     */
    public CharSequence getViewTextWithTrim(TextView tv) {
        return getViewFinder().getViewTextWithTrim(tv);
    }

    /**
     * 根据ID获取view中的文本信息，去掉首尾空字符
     *
     * @param viewId
     * @return
     */
    public CharSequence getViewTextWithTrim(int viewId) {
        return getViewFinder().getViewTextWithTrim(viewId);
    }

    /**
     * 隐藏所有已经添加的fragment到容器中的fragment
     */
    public void hideAllFragments() {
        ensureInitFragmentOperator();
        // Like the other fragment methods, this makes sure the operator exists and then leaves the
        // whole operation to it in a single call.
        fragmentOperator.hideAllFragments();
    }

    public void hideFragment(Fragment fragment) {
        ensureInitFragmentOperator();
        fragmentOperator.hideFragment(fragment);
    }

    public void hideShowFragment(Fragment willHideFragment, Fragment willShowFragment) {
        ensureInitFragmentOperator();
        // Both fragments go to the operator in a single call, rather than as separate hideFragment
        // and showFragment calls.
        fragmentOperator.hideShowFragment(willHideFragment, willShowFragment);
    }

    @Override
    public boolean intentBoolean(String names) {
        ensureInitArgumentsDelegate();
        // Each intent read follows the same pattern: build the arguments helper from bundle on
        // first use, then forward the key and any default value unchanged.
        return argumentsDelegate.intentBoolean(names);
    }

    @Override
    public boolean intentBoolean(String names, boolean defaultValue) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentBoolean(names, defaultValue);
    }

    @Override
    public float intentFloat(String names) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentFloat(names);
    }

    @Override
    public float intentFloat(String names, float defaultValue) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentFloat(names, defaultValue);
    }

    @Override
    public int intentInt(String names) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentInt(names);
    }

    @Override
    public int intentInt(String names, int defaultValue) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentInt(names, defaultValue);
    }

    @Override
    public <T extends Parcelable> T intentParcelable(String names) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentParcelable(names);
    }

    @Override
    public <T extends Parcelable> T intentParcelable(String names, Parcelable defaultValue) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentParcelable(names, defaultValue);
    }

    @Override
    public Serializable intentSerializable(String names) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentSerializable(names);
    }

    @Override
    public Serializable intentSerializable(String names, Serializable defaultValue) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentSerializable(names, defaultValue);
    }

    @Override
    public String intentStr(String names) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentStr(names);
    }

    @Override
    public String intentStr(String names, String defaultValue) {
        ensureInitArgumentsDelegate();
        return argumentsDelegate.intentStr(names, defaultValue);
    }

    /**
     * 是否为空
     *
     * @param str
     * @return
     */
    public boolean isEmpty(CharSequence str) {
        return getViewFinder().isEmpty(str);
    }

    /**
     * 是否存在fragment
     *
     * @return
     */
    public boolean isExistFragment() {
        ensureInitFragmentOperator();
        return fragmentOperator.isExistFragment();
    }

    /**
     * 是否不为空
     *
     * @param str
     * @return true：不为空
     */
    public boolean isNotEmpty(CharSequence str) {
        return getViewFinder().isNotEmpty(str);
    }

    /**
     * 根据图片资源id,imageView.setImageResource(resId)
     *
     * @param imageView  imageView
     * @param loadImgRes 图片资源Id, 不支持不同风格的resId
     */
    public void loadDrawableResId(ImageView imageView, int loadImgRes) {
        getViewFinder().loadDrawableResId(imageView, loadImgRes);
    }

    public void loadDrawableResId(int viewId, int loadImgRes) {
        getViewFinder().loadDrawableResId(viewId, loadImgRes);
    }

    /**
     * 加载文件路径获取Bitmap显示到目标ImageView中
     *
     * @param imagePath      图片Path
     * @param imageView      目标imageView
     * @param placeImageId   显示图片id
     */
    public void loadFileImage(String imagePath, ImageView imageView, int placeImageId) {
        getViewFinder().loadFileImage(imagePath, imageView, placeImageId);
    }

    /**
     * 根据图片url获取Bitmap，并走callback回调，最终显示到控件中
     *
     * @param imageUrl 图片url
     * @param callback 必须要指定显示的控件，否则当GIF时则无法加载
     */
    public void loadImageToBitmap(String imageUrl, LoadImageCallback callback) {
        getViewFinder().loadImageToBitmap(imageUrl, callback);
    }

    /**
     * 根据图片路径获取Bitmap显示到目标ImageView中
     *
     * @param imageUrl       图片url
     * @param imageView      目标ImageView
     * @param placeImageId   显示的默认备用图片
     */
    public void loadUrlImage(String imageUrl, ImageView imageView, int placeImageId) {
        getViewFinder().loadUrlImage(imageUrl, imageView, placeImageId);
    }

    /**
     * 根据图片路径获取Bitmap显示到目标ImageView中但是是圆角效果
     *
     * @param imageUrl       图片url
     * @param imageView      目标ImageView
     * @param placeImageId   显示的默认备用图片
     */
    public void loadUrlImageToCorner(String imageUrl, ImageView imageView, int placeImageId) {
        getViewFinder().loadUrlImageToCorner(imageUrl, imageView, placeImageId);
    }

    /**
     * 根据图片路径获取Bitmap显示到目标ImageView中但是是圆圈
     *
     * @param imageUrl       图片url
     * @param imageView      目标ImageView
     * @param placeImageId   显示的默认备用图片
     */
    public void loadUrlImageToRound(String imageUrl, ImageView imageView, int placeImageId) {
        getViewFinder().loadUrlImageToRound(imageUrl, imageView, placeImageId);
    }

    /**
     * 从容器中移除所有fragment
     */
    public void removeAllFragments() {
        ensureInitFragmentOperator();
        fragmentOperator.removeAllFragments();
    }

    public void removeFragment(Fragment fragment) {
        ensureInitFragmentOperator();
        fragmentOperator.removeFragment(fragment);
    }

    public void removeFragments() {
        ensureInitFragmentOperator();
        fragmentOperator.removeFragments();
    }

    public Fragment replaceFragment(Fragment fragment, @IdRes int containerId) {
        ensureInitFragmentOperator();
        return fragmentOperator.replaceFragment(fragment, containerId);
    }

    public void setBundle(Bundle bundle) {
        // A null argument is replaced with a fresh empty Bundle, so the field is never null after
        // any setBundle call. It only has an effect if it runs before the arguments helper is
        // first built.
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.bundle = bundle;
    }

    @Override
    public void setExtras(Bundle bundle) {
        // This writes through the arguments helper, not the bundle field. If the helper does not
        // exist yet, it is first built from the current bundle and the new extras are then applied
        // to it.
        ensureInitArgumentsDelegate();
        argumentsDelegate.setExtras(bundle);
    }

    /**
     * 隐藏所有参数指定的控件
     *
     * @param views
     */
    public void setGone(View... views) {
        getViewFinder().setGone(views);
    }

    /**
     * 隐藏所有参数指定的控件
     *
     * @param viewIds 控件IDs
     */
    public void setGone(int... viewIds) {
        getViewFinder().setGone(viewIds);
    }

    /**
     * 设置不可见，但是仍然占用布局空间
     *
     * @param views view实例
     */
    public void setInVisible(View... views) {
        getViewFinder().setInVisible(views);
    }

    /**
     * 设置不可见，但是仍然占用布局空间
     *
     * @param viewIds view的ID
     */
    public void setInVisible(int... viewIds) {
        getViewFinder().setInVisible(viewIds);
    }

    /**
     * 给所有views设置OnClickListener
     *
     * @param clazz
     */
    public void setOnClickListener(View.OnClickListener clazz, int... viewIds) {
        getViewFinder().setOnClickListener(clazz, viewIds);
    }

    /**
     * 给所有views设置OnClickListener
     *
     * @param clazz
     */
    public void setOnClickListener(View.OnClickListener clazz, View... views) {
        getViewFinder().setOnClickListener(clazz, views);
    }

    /**
     * 给所有views设置OnLongClickListener
     *
     * @param clazz
     */
    public void setOnLongClickListener(View.OnLongClickListener clazz, int... viewIds) {
        getViewFinder().setOnLongClickListener(clazz, viewIds);
    }

    public void setOnLongClickListener(View.OnLongClickListener clazz, View... views) {
        getViewFinder().setOnLongClickListener(clazz, views);
    }

    /**
     * 根据传入的文本，设置view的文本信息，如果是空，则设置hint
     *
     * @param str
     * @param defaultStr
     * @param tv
     */
    public void setTextWithDefault(CharSequence str, CharSequence defaultStr, TextView tv) {
        getViewFinder().setTextWithDefault(str, defaultStr, tv);
    }

    /**
     * 根据传入的文本，设置view的文本信息，如果是空，则设置hint
     *
     * @param defaultStr
     * @param viewId
     * @param str
     */
    public void setTextWithDefault(CharSequence str, CharSequence defaultStr, int viewId) {
        getViewFinder().setTextWithDefault(str, defaultStr, viewId);
    }

    /**
     * 给viewId对应的控件设置文本信息
     *
     * @param text   文本信息
     * @param viewId view的ID
     */
    public void setViewText(@NonNull CharSequence text, int viewId) {
        getViewFinder().setViewText(text, viewId);
    }

    /**
     * 给TextView控件设置文本信息
     *
     * @param text     文本信息
     * @param viewText TextView
     */
    public void setViewText(@NonNull CharSequence text, TextView viewText) {
        getViewFinder().setViewText(text, viewText);
    }

    /**
     * 设置所有参数指定控件的View.VISIBLE
     *
     * @param views views
     */
    public void setVisible(View... views) {
        getViewFinder().setVisible(views);
    }

    /**
     * 设置所有参数指定控件的View.VISIBLE
     *
     * @param viewIds viewId
     */
    public void setVisible(int... viewIds) {
        getViewFinder().setVisible(viewIds);
    }

    public void showFragment(Fragment fragment) {
        ensureInitFragmentOperator();
        fragmentOperator.showFragment(fragment);
    }

    @Override
    public void toast(int resId) {
        // Every toast overload first makes sure the toast operator exists, so whichever toast
        // comes first creates it.
        ensureInitToastOperator();
        toastOperator.toast(resId);
    }

    @Override
    public void toast(int resId, int time) {
        ensureInitToastOperator();
        toastOperator.toast(resId, time);
    }

    @Override
    public void toast(CharSequence msg) {
        ensureInitToastOperator();
        toastOperator.toast(msg);
    }

    @Override
    public void toast(CharSequence msg, int duration) {
        ensureInitToastOperator();
        toastOperator.toast(msg, duration);
    }

    @Override
    public void toastLong(int resId) {
        ensureInitToastOperator();
        toastOperator.toastLong(resId);
    }

    @Override
    public void toastLong(CharSequence msg) {
        ensureInitToastOperator();
        toastOperator.toastLong(msg);
    }

    /**
     * 检查View中的文本是否为空，trim处理
     *
     * @param viewText viewText
     * @param trim     true：去掉多余的空格
     * @return true：为空白
     */
    public boolean viewTextIsEmpty(TextView viewText, boolean trim) {
        return getViewFinder().viewTextIsEmpty(viewText, trim);
    }

    public boolean viewTextIsEmptyWithTrim(TextView textView) {
        // Calls the same ViewFinder check as viewTextIsEmpty, with the trim flag fixed to true.
        return getViewFinder().viewTextIsEmpty(textView, true);
    }

    public boolean viewTextIsEmptyWithTrim(int viewId) {
        // Same as the TextView form, but the finder looks up the view by its ID first.
        return getViewFinder().viewTextIsEmpty(viewId, true);
    }

    /**
     * 查询TextView控件中的文本是否不为空白
     *
     * @param viewText TextView实例
     * @return true：不为空
     */
    public boolean viewTextIsNotEmpty(TextView viewText) {
        return getViewFinder().viewTextIsNotEmpty(viewText);
    }

    /**
     * 检查 viewId 指向的控件的文本是否为空
     *
     * @param viewId view的ID
     * @param trim   true：去掉多余的空格
     * @return true：为空白
     */
    public boolean viewTextIsEmpty(int viewId, boolean trim) {
        return getViewFinder().viewTextIsEmpty(viewId, trim);
    }

    /**
     * 查询viewId指向的TextView控件中的文本是否不为空白
     *
     * @param viewId view的ID
     * @return true：不为空
     */
    public boolean viewTextIsNotEmpty(int viewId) {
        return getViewFinder().viewTextIsNotEmpty(viewId);
    }

    /**
     * Read only when a fragment or toast operator is first created. A later change of activity
     * therefore does not reach operators that were already built.
     */
    public abstract FragmentActivity getActivity();

    /**
     * Every view, text, visibility, click and image forwarding method calls this again, so it must
     * return a usable finder whenever any of them runs.
     */
    public abstract ViewFinder getViewFinder();
}
