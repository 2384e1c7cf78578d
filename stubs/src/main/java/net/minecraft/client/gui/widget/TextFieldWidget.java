// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.widget.TextFieldWidget.
package net.minecraft.client.gui.widget;

import java.util.function.Consumer;
import java.util.function.Predicate;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

/** A one-line text box: holds its text, cursor, maximum length and change listener; draws nothing. */
public class TextFieldWidget extends Widget {
    private final FontRenderer font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 14737632;
    private int textColorUneditable = 7368816;
    private String suggestion;
    private Consumer<String> responder;
    private Predicate<String> filter = text -> true;
    private int frame;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent message) {
        this(font, x, y, width, height, null, message);
    }

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, TextFieldWidget previous,
            ITextComponent message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) {
            this.func_146180_a(previous.func_146179_b());
        }
    }

    /** setResponder */
    public void func_212954_a(Consumer<String> responder) {
        this.responder = responder;
    }

    /** tick */
    public void func_146178_a() {
        this.frame++;
    }

    /** setValue */
    public void func_146180_a(String text) {
        if (this.filter.test(text)) {
            this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
            this.func_146202_e();
            this.func_146199_i(this.cursorPos);
            this.onValueChange(this.value);
        }
    }

    /** getValue */
    public String func_146179_b() {
        return this.value;
    }

    /** getHighlighted */
    public String func_146207_c() {
        int start = Math.min(this.cursorPos, this.highlightPos);
        int end = Math.max(this.cursorPos, this.highlightPos);
        return this.value.substring(start, end);
    }

    /** setFilter */
    public void func_200675_a(Predicate<String> filter) {
        this.filter = filter;
    }

    /** insertText: replaces the selection with the text, as far as the maximum length allows */
    public void func_146191_b(String text) {
        int start = Math.min(this.cursorPos, this.highlightPos);
        int end = Math.max(this.cursorPos, this.highlightPos);
        int room = this.maxLength - this.value.length() - (start - end);
        // Unlike the library, which first strips section signs and control characters from the
        // text to insert, this stub inserts it exactly as given.
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String result = new StringBuilder(this.value).replace(start, end, inserted).toString();
        if (this.filter.test(result)) {
            this.value = result;
            this.func_212422_f(start + inserted.length());
            this.func_146199_i(this.cursorPos);
            this.onValueChange(this.value);
        }
    }

    private void onValueChange(String text) {
        if (this.responder != null) {
            this.responder.accept(text);
        }
    }

    /** deleteChars: removes characters before (negative) or after the cursor, or the selection */
    public void func_146175_b(int count) {
        if (this.value.isEmpty()) {
            return;
        }
        if (this.highlightPos != this.cursorPos) {
            this.func_146191_b("");
            return;
        }
        int target = Math.max(0, Math.min(this.value.length(), this.cursorPos + count));
        int start = Math.min(target, this.cursorPos);
        int end = Math.max(target, this.cursorPos);
        if (start != end) {
            String result = new StringBuilder(this.value).delete(start, end).toString();
            if (this.filter.test(result)) {
                this.value = result;
                this.func_146190_e(start);
                this.func_146199_i(start);
                this.onValueChange(this.value);
            }
        }
    }

    /** moveCursorTo */
    public void func_212422_f(int position) {
        this.func_146190_e(position);
        this.func_146199_i(this.cursorPos);
    }

    /** moveCursorToStart */
    public void func_146196_d() {
        this.func_212422_f(0);
    }

    /** moveCursorToEnd */
    public void func_146202_e() {
        this.func_212422_f(this.value.length());
    }

    /** getCursorPosition */
    public int func_146198_h() {
        return this.cursorPos;
    }

    /** setCursorPosition */
    public void func_146190_e(int position) {
        this.cursorPos = Math.max(0, Math.min(this.value.length(), position));
    }

    /** setHighlightPos */
    public void func_146199_i(int position) {
        this.highlightPos = Math.max(0, Math.min(this.value.length(), position));
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (!this.canConsumeInput()) {
            return false;
        }
        // The library also handles select-all, copy, cut and paste shortcuts, extends the
        // selection while Shift is held and moves by words with Ctrl; this stub has none of these,
        // so the arrow, Home and End keys always collapse the selection onto the cursor.
        switch (keyCode) {
            case 259:
                if (this.isEditable) {
                    this.func_146175_b(-1);
                }
                return true;
            case 261:
                if (this.isEditable) {
                    this.func_146175_b(1);
                }
                return true;
            case 262:
                this.func_212422_f(this.cursorPos + 1);
                return true;
            case 263:
                this.func_212422_f(this.cursorPos - 1);
                return true;
            case 268:
                this.func_146196_d();
                return true;
            case 269:
                this.func_146202_e();
                return true;
            default:
                return false;
        }
    }

    private boolean canConsumeInput() {
        return this.func_146176_q() && this.func_230999_j_() && this.isEditable;
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (!this.canConsumeInput()) {
            return false;
        }
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '\u00a7') {
            if (this.isEditable) {
                this.func_146191_b(Character.toString(codePoint));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (!this.func_146176_q()) {
            return false;
        }
        boolean inside = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.field_230688_j_
                && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.field_230689_k_;
        if (this.canLoseFocus) {
            this.func_146195_b(inside);
        }
        if (this.func_230999_j_() && inside && button == 0) {
            // The library also subtracts its horizontal scroll offset and measures only the
            // visible part of the text; this stub has no scroll offset, so a click is always
            // mapped from the text's first character.
            int offset = (int) mouseX - this.field_230690_l_ - (this.bordered ? 4 : 0);
            this.func_212422_f(this.font.func_238412_a_(this.value, offset).length());
            return true;
        }
        return false;
    }

    /** setFocus */
    public void func_146195_b(boolean focused) {
        this.func_230996_d_(focused);
    }

    @Override
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
    }

    /** setMaxLength */
    public void func_146203_f(int length) {
        this.maxLength = length;
        if (this.value.length() > length) {
            this.value = this.value.substring(0, length);
            this.onValueChange(this.value);
        }
    }

    /** getMaxLength */
    public int func_146208_g() {
        return this.maxLength;
    }

    /** isBordered */
    public boolean func_146181_i() {
        return this.bordered;
    }

    /** setBordered */
    public void func_146185_a(boolean bordered) {
        this.bordered = bordered;
    }

    /** setTextColor */
    public void func_146193_g(int color) {
        this.textColor = color;
    }

    /** setTextColorUneditable */
    public void func_146204_h(int color) {
        this.textColorUneditable = color;
    }

    /** setCanLoseFocus */
    public void func_146205_d(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    /** setEditable */
    public void func_146184_c(boolean editable) {
        this.isEditable = editable;
    }

    /** getInnerWidth */
    public int func_146200_o() {
        return this.bordered ? this.field_230688_j_ - 8 : this.field_230688_j_;
    }

    /** isVisible */
    public boolean func_146176_q() {
        return this.field_230694_p_;
    }

    /** setVisible */
    public void func_146189_e(boolean visible) {
        this.field_230694_p_ = visible;
    }

    /** setSuggestion */
    public void func_195612_c(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public boolean func_231049_c__(boolean focus) {
        return this.field_230694_p_ && this.isEditable && super.func_231049_c__(focus);
    }

    @Override
    public boolean func_231047_b_(double mouseX, double mouseY) {
        return this.field_230694_p_ && mouseX >= this.field_230690_l_
                && mouseX < this.field_230690_l_ + this.field_230688_j_ && mouseY >= this.field_230691_m_
                && mouseY < this.field_230691_m_ + this.field_230689_k_;
    }
}
