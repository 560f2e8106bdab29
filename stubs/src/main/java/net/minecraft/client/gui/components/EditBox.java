// Stand-in for the host class net.minecraft.client.gui.components.EditBox (Minecraft: no registry serves it).
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

// A one-line text field: typed characters and Backspace/Delete/arrows/Home/End while focused,
// with a maximum length, a filter on every new value and a responder told of each change.
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int highlightPos;
    /**
     * Nothing here sets the responder, so it stays null and onValueChange does nothing, unlike
     * Minecraft's EditBox, which sets it through setResponder.
     */
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, EditBox editBox, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (editBox != null) {
            setValue(editBox.getValue());
        }
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorToEnd(false);
            setHighlightPos(cursorPos);
            onValueChange(text);
        }
    }

    public String getValue() {
        return value;
    }

    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) {
            return;
        }
        String filtered = filterText(text);
        if (room < filtered.length()) {
            filtered = filtered.substring(0, room);
        }
        String newValue = new StringBuilder(value).replace(start, end, filtered).toString();
        if (filter.test(newValue)) {
            value = newValue;
            setCursorPosition(start + filtered.length());
            setHighlightPos(cursorPos);
            onValueChange(value);
        }
    }

    private void onValueChange(String newText) {
        if (responder != null) {
            responder.accept(newText);
        }
    }

    public void deleteChars(int num) {
        if (!value.isEmpty()) {
            if (highlightPos != cursorPos) {
                insertText("");
            } else {
                deleteCharsToPos(cursorPos + num);
            }
        }
    }

    public void deleteCharsToPos(int pos) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        pos = Math.max(0, Math.min(pos, value.length()));
        int start = Math.min(pos, cursorPos);
        int end = Math.max(pos, cursorPos);
        if (start != end) {
            String newValue = new StringBuilder(value).delete(start, end).toString();
            if (filter.test(newValue)) {
                value = newValue;
                moveCursorTo(start, false);
                onValueChange(value);
            }
        }
    }

    public void moveCursor(int delta, boolean select) {
        // Moves by one char per step, so an arrow press can stop inside a surrogate pair, unlike
        // Minecraft, which moves by code points.
        moveCursorTo(cursorPos + delta, select);
    }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) {
            setHighlightPos(cursorPos);
        }
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(pos, value.length()));
    }

    public void moveCursorToStart(boolean select) {
        moveCursorTo(0, select);
    }

    public void moveCursorToEnd(boolean select) {
        moveCursorTo(value.length(), select);
    }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(pos, value.length()));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Only Backspace, Delete, the arrows, Home and End are handled; Minecraft also has Ctrl+A,
        // C, V and X for select-all and the clipboard, and Ctrl word jumps and deletes.
        switch (keyCode) {
            case 259:
                if (isEditable) {
                    deleteChars(-1);
                }
                return true;
            case 261:
                if (isEditable) {
                    deleteChars(1);
                }
                return true;
            case 262:
                moveCursor(1, Screen.hasShiftDown());
                return true;
            case 263:
                moveCursor(-1, Screen.hasShiftDown());
                return true;
            case 268:
                moveCursorToStart(Screen.hasShiftDown());
                return true;
            case 269:
                moveCursorToEnd(Screen.hasShiftDown());
                return true;
            default:
                return false;
        }
    }

    public boolean canConsumeInput() {
        return isVisible() && isFocused() && isEditable;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (isAllowedChatCharacter(codePoint)) {
            if (isEditable) {
                insertText(Character.toString(codePoint));
            }
            return true;
        }
        return false;
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    private static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int i = (int) Math.floor(mouseX) - getX();
        if (bordered) {
            i -= 4;
        }
        // Measures from the first char of the value, as this stub keeps no scroll offset;
        // Minecraft adds the display position, so clicks on scrolled text land elsewhere.
        String shown = font.plainSubstrByWidth(value, getInnerWidth());
        moveCursorTo(font.plainSubstrByWidth(shown, i).length(), Screen.hasShiftDown());
    }

    /**
     * Draws nothing, unlike Minecraft, which draws the border, text, cursor and selection.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) {
            super.setFocused(focused);
        }
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public int getInnerWidth() {
        return bordered ? width - 8 : width;
    }

    public boolean isVisible() {
        return visible;
    }
}
