// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.FontRenderer.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;

/**
 * Measures text as a fixed-width font: every shown character is 6 pixels wide and a line is 9 pixels
 * high; formatting codes (a section sign and the code after it) take no room. Drawing draws nothing
 * and returns where the text would end; while the host records (the console showing a screen), each
 * text drawn is noted.
 */
public class FontRenderer {
    public static final int CHARACTER_WIDTH = 6;
    public final int field_78288_b = 9;
    private List<String> drawn;

    /** The host's record of the texts drawn from now on (null stops it). */
    public void recordDrawn(List<String> drawn) {
        this.drawn = drawn;
    }

    private int drawn(String text, float x, int width) {
        if (this.drawn != null && text != null && !text.isEmpty()) {
            this.drawn.add(text);
        }
        return (int) x + width;
    }

    /** width */
    public int func_78256_a(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if (character == '\u00a7') {
                i++;
            } else {
                width += CHARACTER_WIDTH;
            }
        }
        return width;
    }

    /** width of a component */
    public int func_238414_a_(ITextComponent text) {
        return text == null ? 0 : this.func_78256_a(text.getString());
    }

    /** width of a prepared line */
    public int func_243245_a(IReorderingProcessor text) {
        return text == null ? 0 : this.func_78256_a(text.text());
    }

    /** drawShadow */
    public int func_238405_a_(MatrixStack matrixStack, String text, float x, float y, int color) {
        return this.drawn(text, x, this.func_78256_a(text) + 1);
    }

    /** draw */
    public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int color) {
        return this.drawn(text, x, this.func_78256_a(text));
    }

    /** drawShadow of a component */
    public int func_243246_a(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
        return this.drawn(text == null ? null : text.getString(), x, this.func_238414_a_(text) + 1);
    }

    /** draw of a component */
    public int func_243248_b(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
        return this.drawn(text == null ? null : text.getString(), x, this.func_238414_a_(text));
    }

    /** drawShadow of a prepared line */
    public int func_238407_a_(MatrixStack matrixStack, IReorderingProcessor text, float x, float y, int color) {
        return this.drawn(text == null ? null : text.text(), x, this.func_243245_a(text) + 1);
    }

    /** draw of a prepared line */
    public int func_238422_b_(MatrixStack matrixStack, IReorderingProcessor text, float x, float y, int color) {
        return this.drawn(text == null ? null : text.text(), x, this.func_243245_a(text));
    }

    /** drawInBatch */
    public int func_228079_a_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
            IRenderTypeBuffer buffer, boolean seeThrough, int backgroundColor, int packedLight) {
        return (int) x + this.func_78256_a(text) + (shadow ? 1 : 0);
    }

    /** drawInBatch of a component */
    public int func_243247_a(ITextComponent text, float x, float y, int color, boolean shadow, Matrix4f pose,
            IRenderTypeBuffer buffer, boolean seeThrough, int backgroundColor, int packedLight) {
        return (int) x + this.func_238414_a_(text) + (shadow ? 1 : 0);
    }

    /** plainSubstrByWidth: the longest start of the text that fits the width */
    public String func_238412_a_(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        int end = 0;
        while (end < text.length() && this.func_78256_a(text.substring(0, end + 1)) <= maxWidth) {
            end++;
        }
        return text.substring(0, end);
    }

    /** split: breaks a component's text into lines that fit the width, at spaces where it can */
    public List<IReorderingProcessor> func_238425_b_(ITextComponent text, int maxWidth) {
        List<IReorderingProcessor> lines = new ArrayList<>();
        for (String line : this.wrap(text == null ? "" : text.getString(), maxWidth)) {
            lines.add(() -> line);
        }
        return lines;
    }

    /** The lines a text breaks into at a width. */
    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && this.func_78256_a(candidate) > maxWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
                while (this.func_78256_a(line.toString()) > maxWidth && line.length() > 1) {
                    String head = this.func_238412_a_(line.toString(), maxWidth);
                    if (head.isEmpty()) {
                        head = line.substring(0, 1);
                    }
                    lines.add(head);
                    line = new StringBuilder(line.substring(head.length()));
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
