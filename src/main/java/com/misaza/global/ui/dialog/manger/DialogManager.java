/*
 * Keeps a stack of ManagedDialog instances per Activity in a static map, and routes Activity
 * events to the topmost open dialog. showDialog builds a BaseDialog by reflection, shows it and
 * then pushes it. Several walks go down from the top, removing dialogs that report isClosed until
 * they reach an open one. Closing goes through dismissDialog (beforeClose, hideSoftInput, close),
 * and some paths then forward a back press to the Activity. A static paused flag makes new dialogs
 * skip animation between pauseDialogs and resumeDialogs. Only some methods are synchronized, and
 * the map is a plain HashMap.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class DialogManager {

    /**
     * Entries are added only when pushDialog forces a stack into existence and removed only by
     * clearStack, so the map holds each Activity and its dialogs until clearStack runs for it.
     */
    private static Map<Activity, Stack<ManagedDialog>> activityStacks = new HashMap<>();
    /**
     * Process-wide, not per Activity: pausing one Activity makes dialogs built for any Activity
     * skip animation until resumeDialogs clears it.
     */
    private static boolean paused = false;

    public static ParamMap<String, Object> newParams() {
        return new ParamMap<>();
    }

    /**
     * Returns the top entry even if it is closed, and null when the Activity has no stack or the
     * stack is empty.
     */
    public static ManagedDialog peekDialog(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            return stack != null && !stack.empty() ? stack.peek() : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks down from the top: closed dialogs are removed and skipped, the first open one receives
     * the result, and a null entry stops the walk, so at most one dialog is notified.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null) {
                while (!stack.empty()) {
                    ManagedDialog dialog = stack.peek();
                    if (dialog == null) {
                        return;
                    }

                    if (!dialog.isClosed()) {
                        dialog.onActivityResult(requestCode, resultCode, data);
                        return;
                    }

                    // pushDialog refuses duplicates, so remove(dialog) takes out exactly this
                    // peeked top entry.
                    stack.remove(dialog);
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same top-down walk as dispatchActivityResult, delivering the new Intent to the first open
     * dialog.
     */
    public static void dispatchNewIntent(Activity activity, Intent data) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null) {
                while (!stack.empty()) {
                    ManagedDialog dialog = stack.peek();
                    if (dialog == null) {
                        return;
                    }

                    if (!dialog.isClosed()) {
                        dialog.onNewIntent(data);
                        return;
                    }

                    stack.remove(dialog);
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the Activity's stack on first push; null dialogs and dialogs already present are
     * ignored, so a dialog sits on a stack at most once.
     */
    public static synchronized void pushDialog(Activity activity, ManagedDialog dialog) {
        try {
            Stack<ManagedDialog> stack = getStack(activity, true);
            if (stack != null && dialog != null && !stack.contains(dialog)) {
                stack.push(dialog);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void showDialog(Activity activity, Class<? extends BaseDialog> clazz, Map<String, Object> params) {
        showDialog(activity, clazz, params, false);
    }

    /**
     * Order matters here. Closed entries are purged first, so peekDialog sees a live predecessor.
     * The previous top is read before the new dialog is pushed, and afterShow runs only once the
     * dialog is on the stack. Any failure, including a class without a public (Activity)
     * constructor, is rethrown as a RuntimeException.
     */
    public static void showDialog(Activity activity, Class<? extends BaseDialog> clazz, Map<String, Object> params, boolean delay) {
        try {
            removeClosed(activity);
            Constructor<? extends BaseDialog> con = clazz.getConstructor(Activity.class);
            BaseDialog dialog = con.newInstance(activity);

            dialog.setArguments(params);
            dialog.setupViews();

            if (paused) {
                dialog.disableAnimation();
            }

            ManagedDialog last = peekDialog(activity);
            if (last != null) {
                if (delay) {
                    // With delay set, a DelayedDialogTask holding the previous dialog is posted
                    // 500 ms later on the new dialog; without it, the previous dialog's keyboard
                    // is hidden at once.
                    dialog.postDelayed(new DelayedDialogTask(last), 500L);
                } else {
                    last.hideSoftInput();
                }
            }

            dialog.show();
            pushDialog(activity, dialog);
            dialog.afterShow();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Dismisses every open dialog from bottom to top, since Stack iterates in insertion order,
     * then empties and unregisters the stack and lets handleBackPress decide whether to back out;
     * with no stack, only the back-press step runs.
     */
    public static synchronized void clearStack(Activity activity, boolean toQuit) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                handleBackPress(activity, toQuit);
                return;
            }

            Iterator<ManagedDialog> iterator = stack.iterator();

            while (iterator.hasNext()) {
                ManagedDialog dialog = iterator.next();
                if (dialog != null && !dialog.isClosed()) {
                    dismissDialog(dialog);
                }

                // Iterator.remove keeps the walk valid while emptying the stack, whereas
                // stack.remove inside this loop would make the iterator throw
                // ConcurrentModificationException.
                iterator.remove();
            }

            activityStacks.remove(activity);
            handleBackPress(activity, toQuit);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void dismissDialog(ManagedDialog dialog) {
        try {
            dialog.beforeClose();
            dialog.hideSoftInput();
            dialog.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The count includes closed dialogs that no walk has purged yet.
     */
    public static int countDialogs(Activity activity) {
        try {
            Stack<ManagedDialog> dialogs = getStack(activity);
            return dialogs == null ? 0 : dialogs.size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A back press is forwarded only when toQuit is set and the Activity is not already finishing,
     * and zero resources suppress the transition animation.
     */
    public static synchronized void handleBackPress(Activity activity, boolean toQuit) {
        try {
            if (toQuit && !activity.isFinishing()) {
                activity.onBackPressed();
                activity.overridePendingTransition(0, 0);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With force true, a missing stack is created and registered; otherwise null means no dialogs
     * were ever pushed for this Activity, or its stack was cleared.
     */
    private static Stack<ManagedDialog> getStack(Activity activity, boolean force) {
        try {
            Stack<ManagedDialog> stack = activityStacks.get(activity);
            if (stack == null && force) {
                stack = new Stack<>();
                activityStacks.put(activity, stack);
            }

            return stack;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void clearAll(Activity activity) {
        clearStack(activity, true);
    }

    /**
     * Closes the top open dialog, then either reshows the next open one or backs out of the
     * Activity when none remains.
     */
    public static void releaseActivity(Activity activity) {
        try {
            dismissTop(activity);
            showPreviousOrBack(activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pops from the top, discarding closed dialogs, until one open dialog is dismissed; unlike the
     * peek-based walks, this also removes a null entry before returning.
     */
    public static void dismissTop(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null) {
                while (!stack.empty()) {
                    ManagedDialog dialog = stack.pop();
                    if (dialog == null) {
                        return;
                    }

                    if (!dialog.isClosed()) {
                        dismissDialog(dialog);
                        return;
                    }
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the global flag and stops animation on the top open dialog only, purging closed dialogs
     * above it on the way.
     */
    public static void pauseDialogs(Activity activity) {
        try {
            paused = true;

            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null) {
                while (!stack.empty()) {
                    ManagedDialog dialog = stack.peek();
                    if (dialog == null) {
                        return;
                    }

                    if (!dialog.isClosed()) {
                        dialog.disableAnimation();
                        return;
                    }

                    stack.remove(dialog);
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears the flag and hides the keyboard of the top open dialog; nothing is reshown here.
     */
    public static void resumeDialogs(Activity activity) {
        paused = false;
        showTop(activity);
    }


    /**
     * clearAll always asks to back out of the Activity, so this limits that to Activities that
     * have a registered stack.
     */
    public static void clearIfAny(Activity activity) {
        try {
            if (getStack(activity) != null) {
                clearAll(activity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Purges closed dialogs anywhere in the stack, not only at the top, and leaves null entries in
     * place.
     */
    public static void removeClosed(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null && !stack.empty()) {
                Iterator<ManagedDialog> iterator = stack.iterator();

                while (iterator.hasNext()) {
                    ManagedDialog dialog = iterator.next();
                    if (dialog != null && dialog.isClosed()) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Stack<ManagedDialog> getStack(Activity activity) {
        return getStack(activity, false);
    }

    /**
     * If the walk empties the stack or hits a null entry, the Activity gets a back press; with no
     * registered stack, nothing happens at all.
     */
    private static void showPreviousOrBack(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null) {
                while (!stack.empty()) {
                    ManagedDialog dialog = stack.peek();
                    if (dialog == null) {
                        break;
                    }

                    if (!dialog.isClosed()) {
                        // The previous dialog is reshown with its animation turned off.
                        dialog.disableAnimation();
                        dialog.show();
                        return;
                    }

                    stack.remove(dialog);
                }

                activity.onBackPressed();
                activity.overridePendingTransition(0, 0);

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void showTop(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack != null) {
                while (!stack.empty()) {
                    ManagedDialog dialog = stack.peek();
                    if (dialog == null) {
                        return;
                    }

                    if (!dialog.isClosed()) {
                        dialog.hideSoftInput();
                        return;
                    }

                    stack.remove(dialog);
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A HashMap with a chaining put, so parameters can be built as newParams().with(k, v).with(k2,
     * v2).
     */
    public static class ParamMap<K, V> extends HashMap<K, V> {
        public ParamMap<K, V> with(K k, V v) {
            super.put(k, v);
            return this;
        }
    }

}
