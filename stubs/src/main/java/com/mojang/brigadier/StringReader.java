// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.StringReader.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads a command line piece by piece: words, quoted strings and numbers. */
public class StringReader implements ImmutableStringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    @Override
    public String getString() { return this.string; }
    @Override
    public int getCursor() { return this.cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public int getRemainingLength() { return this.string.length() - this.cursor; }
    public int getTotalLength() { return this.string.length(); }
    public String getRead() { return this.string.substring(0, this.cursor); }
    @Override
    public String getRemaining() { return this.string.substring(this.cursor); }
    public boolean canRead(int length) { return this.cursor + length <= this.string.length(); }
    @Override
    public boolean canRead() { return this.canRead(1); }
    @Override
    public char peek() { return this.string.charAt(this.cursor); }
    public char peek(int offset) { return this.string.charAt(this.cursor + offset); }
    public char read() { return this.string.charAt(this.cursor++); }
    public void skip() { this.cursor++; }

    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }
    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public void skipWhitespace() {
        while (this.canRead() && Character.isWhitespace(this.peek())) this.skip();
    }

    private String readNumberText() {
        int start = this.cursor;
        while (this.canRead() && isAllowedNumber(this.peek())) this.skip();
        return this.string.substring(start, this.cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = this.cursor;
        String number = this.readNumberText();
        if (number.isEmpty()) throw CommandSyntaxException.error("Expected integer", this, start);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            this.cursor = start;
            throw CommandSyntaxException.error("Invalid integer '" + number + "'", this, start);
        }
    }

    public long readLong() throws CommandSyntaxException {
        int start = this.cursor;
        String number = this.readNumberText();
        if (number.isEmpty()) throw CommandSyntaxException.error("Expected long", this, start);
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            this.cursor = start;
            throw CommandSyntaxException.error("Invalid long '" + number + "'", this, start);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = this.cursor;
        String number = this.readNumberText();
        if (number.isEmpty()) throw CommandSyntaxException.error("Expected double", this, start);
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            this.cursor = start;
            throw CommandSyntaxException.error("Invalid double '" + number + "'", this, start);
        }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = this.cursor;
        String number = this.readNumberText();
        if (number.isEmpty()) throw CommandSyntaxException.error("Expected float", this, start);
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            this.cursor = start;
            throw CommandSyntaxException.error("Invalid float '" + number + "'", this, start);
        }
    }

    public String readUnquotedString() {
        int start = this.cursor;
        while (this.canRead() && isAllowedInUnquotedString(this.peek())) this.skip();
        return this.string.substring(start, this.cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!this.canRead()) return "";
        char next = this.peek();
        if (!isQuotedStringStart(next)) throw CommandSyntaxException.error("Expected quote to start a string", this, this.cursor);
        this.skip();
        return this.readStringUntil(next);
    }

    public String readStringUntil(char terminator) throws CommandSyntaxException {
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (this.canRead()) {
            char c = this.read();
            if (escaped) {
                if (c != terminator && c != '\\') {
                    this.cursor--;
                    throw CommandSyntaxException.error("Invalid escape sequence '\\" + c + "' in quoted string", this, this.cursor);
                }
                result.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == terminator) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw CommandSyntaxException.error("Unclosed quoted string", this, this.cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!this.canRead()) return "";
        char next = this.peek();
        if (isQuotedStringStart(next)) {
            this.skip();
            return this.readStringUntil(next);
        }
        return this.readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = this.cursor;
        String value = this.readString();
        if (value.isEmpty()) throw CommandSyntaxException.error("Expected bool", this, start);
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        this.cursor = start;
        throw CommandSyntaxException.error("Invalid bool, expected true or false but found '" + value + "'", this, start);
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!this.canRead() || this.peek() != c) throw CommandSyntaxException.error("Expected '" + c + "'", this, this.cursor);
        this.skip();
    }
}
