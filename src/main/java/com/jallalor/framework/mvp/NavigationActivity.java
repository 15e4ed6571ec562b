/*
 * Runs a page stack of fragments inside one container view, keeping a Stack of pages and a pointer
 * to the page on screen. pushFragment adds a new page on top. If the fragment is already stacked,
 * it instead finishes every page above it and shows it again with the pop animations.
 * finishFragment removes a page, shows the page below when the removed one was on screen, and
 * passes its request code, result code and data to that page's onResult. Back and key events go to
 * the current NavigationFragment first and reach the activity only when it declines them.
 */
package com.jallalor.framework.mvp;

import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.jallalor.framework.mvp.base.AbsMVPActivity;
import com.jallalor.framework.mvp.base.IBasePresenter;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.framework.mvp.base.INavigation;

import java.util.Map;
import java.util.Stack;

public class NavigationActivity<P extends IBasePresenter> extends AbsMVPActivity<P> implements INavigation {
    private Fragment currentFragment = null;
    /**
     * Bottom to top in push order; the page on screen is normally the top entry.
     */
    private Stack<Fragment> stack = new Stack<>();
    /**
     * Container view id used by add. setNavigationLayout must set it before the first push.
     */
    private int navigationLayout;
    /**
     * Animation resources: enter/exit are used for forward pushes and popEnter/popExit for
     * returning to an earlier page. A value of 0 means no animation.
     */
    private int enter = 0, exit = 0, popEnter = 0, popExit = 0;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Hides the current page and shows to in one committed transaction, adding to the container
     * first if it is not yet attached. With to null only the hide happens, and currentFragment
     * still points at the hidden page.
     */
    private void showFragment(Fragment to, int enter, int exit) {
        Fragment from = currentFragment;
        System.out.println("showFragment " + from + " -> " + to + " enter:" + enter + " exit:" + exit);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Set before hide/add/show so the animations apply to those operations.
        transaction.setCustomAnimations(enter, exit);
        if (from != null && from.isAdded()) {
            transaction.hide(from);
        }
        if (to != null) {
            if (!to.isAdded()) {
                System.out.println("####showFragment add:" + to+"->"+to.isDetached()+"->"+to.isRemoving()+" "+to.isResumed());
                transaction.add(navigationLayout, to);
                transaction.show(to);
            } else {
                System.out.println("####showFragment show:" + to);
                transaction.show(to);
            }
            currentFragment = to;
            // Each NavigationFragment shown here gets this activity as its navigator, so its own
            // push, pop and finish calls come back to this stack.
            if (currentFragment instanceof NavigationFragment) {
                ((NavigationFragment) currentFragment).setNavigation(this);
            }
        }
        transaction.commit();
    }

    public void pushFragment(final Fragment to, Map<String, Object> args) {
        pushFragment(to, args, NavigationFragment.NOREQUESTCODE);
    }

    //模拟打开页面之后需要返回结果response的情况。没有返回结果将不会触发onResult
    public void pushFragment(final Fragment to, Map<String, Object> args, int requestCode) {
        // The args and request code are stored on the page before it is shown. A plain Fragment
        // receives neither.
        if (to != null && to instanceof NavigationFragment) {
            ((NavigationFragment) to).setArgs(args);
            ((NavigationFragment) to).setRequestCode(requestCode);
        }
        //页面已存在,popBackStack
        int index = stack.indexOf(to);
        // Example: with stack A,B,C, pushing A gives index 0. The loop finishes C, then B, without
        // showing the page below each. A is then shown with the pop animations, leaving the stack
        // as [A].
        if (index != -1) {
            for (int i = stack.size() - 1; i > index; i--) {
                finishFragment(stack.get(i), false);
            }
            showFragment(to, popEnter, popExit);
        } else {
            // A new page goes on top and uses the forward animations.
            stack.push(to);
            showFragment(to, enter, exit);
        }
    }

    /**
     * Finishes the page on screen only when at least two pages are stacked, so a lone root page
     * stays. Returns whether a page was finished, letting back handling fall through when none
     * was.
     */
    public boolean popFragment() {
        boolean poped = false;
        if (stack.size() >= 2) {
            finishFragment(currentFragment);
            poped = true;
        }
        return poped;
    }

    public void setNavigationCustomAnimations(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public void setNavigationLayout(@IdRes int navigationLayout) {
        this.navigationLayout = navigationLayout;
    }

    /**
     * The current NavigationFragment decides first, and by default it pops a page. Only when it
     * reports that nothing was popped does onBack run the activity's own back handling.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        System.out.println("###onBackPressed:" + currentFragment);
        boolean poped = false;
        if (currentFragment != null && currentFragment instanceof NavigationFragment) {
            poped = ((NavigationFragment) currentFragment).onBackPressed();
        }
        if (!poped) {
            onBack();
        }
    }

    /**
     * Overridable fallback. The default runs the activity's back handling and always returns true.
     */
    protected boolean onBack() {
        super.onBackPressed();
        return true;
    }

    /**
     * A NavigationFragment that returns true from onKeyDown consumes the key; otherwise the
     * activity's default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("onKeyDown");
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof NavigationFragment) {
            boolean consume = ((NavigationFragment) currentFragment).onKeyDown(keyCode, event);
            if (!consume) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finds the page below before changing anything. When autoShowPrevious is set and fragment is
     * on screen, that page is shown with the pop animations first. For index 0, or a fragment not
     * in the stack, previous stays null and showing it only hides the current page.
     */
    public void finishFragment(final Fragment fragment, boolean autoShowPrevious) {
        Fragment previous = null;
        int index = stack.indexOf(fragment);
        if (index > 0) {
            previous = stack.get(index - 1);
        }
        if (autoShowPrevious && fragment == currentFragment) {
            showFragment(previous, popEnter, popExit);
        }
        // Only an attached fragment is removed through a transaction; an unattached one is only
        // dropped from the stack.
        if (fragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        stack.remove(fragment);
        // The result goes only to the page directly below, and only if the finished page was
        // pushed with a request code. For example, A pushes B with code 7, and B calls
        // setResult(RESULT_OK, data) and then finish; A.onResult(7, RESULT_OK, data) then runs.
        if (previous != null && fragment instanceof NavigationFragment) {
            if (((NavigationFragment) fragment).getRequestCode() != NavigationFragment.NOREQUESTCODE) {
                if (previous != null && previous instanceof NavigationFragment) {
                    ((NavigationFragment) previous).onResult(((NavigationFragment) fragment).getRequestCode(), ((NavigationFragment) fragment).getResultCode(), ((NavigationFragment) fragment).getData());
                }
            }
        }
    }

    public void finishFragment(final Fragment fragment) {
        finishFragment(fragment, true);
    }

    /**
     * Only views that are Fragments can be navigated; any other IBaseView is ignored.
     */
    @Override
    public void pushView(IBaseView to, Map<String, Object> args) {
        if (to != null && to instanceof Fragment) {
            pushFragment((Fragment) to, args);
        }
    }

    @Override
    public void pushView(IBaseView to, Map<String, Object> args, int requestCode) {
        if (to != null && to instanceof Fragment) {
            pushFragment((Fragment) to, args, requestCode);
        }
    }

    @Override
    public boolean popView() {
        return popFragment();
    }

    @Override
    public IBaseView getCurrentView() {
        // Returns null when the page on screen does not implement IBaseView.
        return getCurrentFragment() instanceof IBaseView ? (IBaseView) getCurrentFragment() : null;
    }

    @Override
    public void finishView(IBaseView view) {
        if (view != null && view instanceof Fragment) {
            finishFragment((Fragment) view);
        }
    }

    /**
     * Left empty because the activity acts as its own navigator, as getNavigation shows by
     * returning this.
     */
    @Override
    public void setNavigation(INavigation navigation) {

    }

    @Override
    public INavigation getNavigation() {
        return this;
    }
}
