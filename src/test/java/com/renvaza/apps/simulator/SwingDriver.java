package com.renvaza.apps.simulator;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives Swing windows from a test: finds components, clicks without waiting for modal dialogs,
 * and answers option panes.
 */
public final class SwingDriver {

    private SwingDriver() {
    }

    /**
     * Runs the task on the event dispatch thread and returns its result.
     */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Clicks later on the event dispatch thread, so a modal dialog it opens does not block.
     */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type, test));
            }
        }
        return found;
    }

    public static AbstractButton button(Container root, String text) {
        List<AbstractButton> found = findAll(root, AbstractButton.class, b -> text.equals(b.getText()));
        if (found.isEmpty()) {
            fail("no button " + text);
        }
        return found.get(0);
    }

    /**
     * @return the field a label with this text stands for
     */
    public static <T extends Component> T field(Container root, String label, Class<T> type) {
        List<JLabel> found = findAll(root, JLabel.class, l -> label.equals(l.getText()));
        if (found.isEmpty()) {
            fail("no label " + label);
        }
        return type.cast(found.get(0).getLabelFor());
    }

    /**
     * Waits for a showing window of the given class.
     */
    public static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        return waitForWindow(type, w -> true);
    }

    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(25);
        }
        fail("no window " + type.getSimpleName());
        return null;
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met");
    }

    /**
     * Waits for an option pane, answers it with the given value and returns its message.
     */
    public static String answer(Object value) throws Exception {
        JDialog dialog = waitForWindow(JDialog.class,
                d -> !findAll(d.getContentPane(), JOptionPane.class, p -> true).isEmpty());
        JOptionPane pane = findAll(dialog.getContentPane(), JOptionPane.class, p -> true).get(0);
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> {
            pane.setValue(value);
            return null;
        });
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(20);
        }
        return message;
    }

    /**
     * Waits for a file chooser dialog and approves the given file in it.
     */
    public static void chooseFile(java.io.File file) throws Exception {
        JDialog dialog = waitForWindow(JDialog.class,
                d -> !findAll(d.getContentPane(), JFileChooser.class, c -> true).isEmpty());
        JFileChooser chooser = findAll(dialog.getContentPane(), JFileChooser.class, c -> true).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * Answers an information or error message with OK.
     */
    public static String dismissMessage() throws Exception {
        return answer(JOptionPane.OK_OPTION);
    }
}
