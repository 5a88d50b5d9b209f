package com.talrilix;

import com.talrilix.classes.ExecStopDialogGenerator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app's blocking dialogs wait in a nested Looper.loop() that a throwing handler ends; under
 * Robolectric the test shares the main thread and a loop ended by an exception never returns. This
 * test shadow answers each blocking dialog from a queue the test fills, and records what was shown.
 */
@Implements(ExecStopDialogGenerator.class)
public class BlockingDialogs {
    public static final Deque<Object> answers = new ArrayDeque<>();
    public static final List<String> shown = new ArrayList<>();

    public static void reset() {
        answers.clear();
        shown.clear();
    }

    private static Object answer(String text) {
        shown.add(text);
        if (answers.isEmpty()) throw new AssertionError("no answer for the dialog: " + text);
        return answers.poll();
    }

    @Implementation
    public void dialogInfoWithExecutionStop(String title, String msg) {
        shown.add(title + ": " + msg);
    }

    @Implementation
    public void dialogInfoWithExecutionStop(String title, String msg, String accept) {
        shown.add(title + ": " + msg);
    }

    @Implementation
    public String dialogOnlyNumbersWithExecutionStop(String title) {
        return (String) answer(title);
    }

    @Implementation
    public String dialogPassWithExecutionStop(String title) {
        return (String) answer(title);
    }

    @Implementation
    public int dialogYesNoNeutralWithExecutionStop(String title, String msg) {
        return (Integer) answer(title + ": " + msg);
    }

    @Implementation
    public boolean dialogYesNoWithExecutionStop(String title, String msg) {
        return (Boolean) answer(title + ": " + msg);
    }
}
