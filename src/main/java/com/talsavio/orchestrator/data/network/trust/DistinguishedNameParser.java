/*
 * Extracts one attribute's value from the RFC 2253 string of an X500Principal. findValue resets
 * the shared cursor and token fields, copies the DN into chars, then alternates readAttributeType
 * with one value reader picked by the value's first character until the wanted type is found. The
 * value readers write decoded characters back into chars at tokenEnd, which stays at or behind
 * cursor, and return the substring between tokenStart and tokenEnd. All parsing state lives in
 * instance fields, so each findValue call depends on no earlier call.
 */
package com.talsavio.orchestrator.data.network.trust;

import javax.security.auth.x500.X500Principal;

/**
 * A distinguished name (DN) parser.
 * It works on the RFC 2253 form of an X500Principal, for example X509Certificate.getSubjectX500Principal().
 */
final class DistinguishedNameParser {
    private final String dn;
    private final int length;
    /**
     * cursor is the next unread index in chars; tokenStart and tokenEnd bound the token being
     * built; valueEnd remembers where a plain value stood before a run of spaces; chars is created
     * by findValue, so no reader works before that call.
     */
    private int cursor;
    private int tokenStart;
    private int tokenEnd;
    private int valueEnd;
    private char[] chars;

    DistinguishedNameParser(X500Principal principal) {
        dn = principal.getName(X500Principal.RFC2253);
        length = dn.length();
    }

    /**
     * Copies and unescapes the value in place: an escape eats at least two input chars for one
     * output char, so tokenEnd never passes cursor and unread input is never overwritten.
     */
    private String readPlainValue() {
        tokenStart = cursor;
        tokenEnd = cursor;

        while (true) {
            if (cursor >= this.length) {
                // Reached the end with no trailing spaces pending, so the whole copied token is
                // the value.
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }
            char c = chars[cursor];
            if (c == ';' || c == '+' || c == ',') {
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }
            if (c == '\\') {
                // readEscapedChar leaves cursor on the last char of the escape, so the following
                // increment steps past it.
                chars[tokenEnd++] = readEscapedChar();
                cursor++;
            } else if (c == ' ') {
                // Spaces are copied but valueEnd keeps the earlier end; for "CN=ab  ,O=x" the run
                // ends at ',' and "ab" is returned, while "a b" keeps its inner space.
                valueEnd = tokenEnd;
                cursor++;
                chars[tokenEnd++] = ' ';
                while (cursor < this.length && chars[cursor] == ' ') {
                    chars[tokenEnd++] = ' ';
                    cursor++;
                }
                if (cursor == length
                        || chars[cursor] == ','
                        || chars[cursor] == '+'
                        || chars[cursor] == ';') {
                    return new String(chars, tokenStart, valueEnd - tokenStart);
                }
            } else {
                chars[tokenEnd++] = chars[cursor];
                cursor++;
            }
        }
    }

    /**
     * Parses the two hex digits at index and index+1 into 0 to 255 without moving cursor; "4A"
     * gives 4 * 16 + 10 = 74. Only the second index is checked against length.
     */
    private int readHexPair(int index) {
        int cursor2 = index + 1;
        if (cursor2 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        int result;
        char c = chars[index];
        if (c >= '0' && c <= '9') {
            result = c - '0';
        } else if (c >= 'a' && c <= 'f') {
            result = c - 'a' + 10;
        } else if (c >= 'A' && c <= 'F') {
            result = c - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        c = chars[cursor2];
        if (c >= '0' && c <= '9') {
            result = (result << 4) + c - '0';
        } else if (c >= 'a' && c <= 'f') {
            result = (result << 4) + c - 'a' + 10;
        } else if (c >= 'A' && c <= 'F') {
            result = (result << 4) + c - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return result;
    }

    /**
     * Moves cursor onto the char after the backslash; the listed special chars are returned as
     * they are, anything else is read as a hex escape such as "\41" for 'A'.
     */
    private char readEscapedChar() {
        ++cursor;
        if (cursor == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        char c = chars[cursor];
        switch (c) {
            case ' ':
            case '"':
            case '#':
            case '%':
            case '*':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
            case '\\':
            case '_':
                return chars[cursor];
            default:
                return readHexEscapedChar();
        }
    }

    /**
     * cursor sits on the first hex digit; after the pair, cursor points at the second digit, the
     * last char of this escape.
     */
    private char readHexEscapedChar() {
        int c1 = readHexPair(cursor);
        cursor++;

        if (c1 < 0x80) {
            return (char) c1;
            // Handle when value is UTF-8 Unicode
        } else if (c1 >= 0xC0 && c1 <= 0xF7) {
            int count, c3;

            if (c1 <= 0xDF) {
                count = 1;
                c1 = c1 & 0x1F;
            } else if (c1 <= 0xEF) {
                count = 2;
                c1 = c1 & 0x0F;
            } else {
                count = 3;
                c1 = c1 & 0x07;
            }

            for (int i = 0; i < count; ++i) {
                ++cursor;
                // Each continuation byte must follow at once as another backslash escape;
                // otherwise the char becomes '?'.
                if (cursor == length || chars[cursor] != '\\') {
                    return '?';
                }
                ++cursor;

                c3 = readHexPair(cursor);
                cursor++;

                // Continuation bytes must have the form 10xxxxxx.
                if ((c3 & 0xC0) != 0x80) {
                    return '?';
                }

                c1 = (c1 << 6) + (c3 & 0x3F);
            }

            return (char) c1;
        }

        // Lead bytes from 0x80 to 0xBF or above 0xF7 give '?'.
        return '?';
    }

    /**
     * Reads a '#' value; the check requires at least five chars from the '#' onward.
     */
    private String readHexValue() {
        if (cursor + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenEnd = tokenStart = cursor;
        cursor++;

        loop:
        while (true) {
            while (cursor != length
                    && chars[cursor] != '+'
                    && chars[cursor] != ','
                    && chars[cursor] != ';') {
                if (chars[cursor] == ' ') {
                    tokenEnd = cursor;
                    cursor++;

                    while (cursor < length && chars[cursor] == ' ') {
                        cursor++;
                    }

                    break loop;
                } else {
                    // Upper-case hex digits are lowered in place, so "#04AB" is returned as
                    // "#04ab".
                    if (chars[cursor] >= 'A' && chars[cursor] <= 'F') {
                        chars[cursor] = (char) (chars[cursor] - 'A' + 'a');
                    }
                    cursor++;
                }
            }

            tokenEnd = cursor;
            break;
        }

        int length = tokenEnd - tokenStart;
        // The token includes the '#', so a valid length is odd and at least 5, meaning two or more
        // hex bytes; "#0403" has length 5.
        if (length < 5 || (length & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        byte[] encoded = new byte[length / 2];
        // readHexPair throws on any non-hex digit, so this loop rejects a malformed value.
        for (int i = 0, p = tokenStart + 1; i < encoded.length; ++i, p += 2) {
            encoded[i] = (byte) readHexPair(p);
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Reads the attribute type at the cursor and moves the cursor to the start of its value.
     * Returns null when the end of the DN is reached.
     */
    private String readAttributeType() {
        // Skip initial spaces
        while (cursor < this.length && chars[cursor] == ' ') {
            cursor++;
        }

        if (cursor == this.length) {
            return null;
        }

        // Mark the beginning of the attr type and advance
        tokenEnd = tokenStart = cursor++;

        // The type ends at '=' or at a space before '='.
        while (cursor < this.length && chars[cursor] != '=' && chars[cursor] != ' ') {
            cursor++;
        }

        // A type with no '=' after it is malformed.
        if (cursor >= this.length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        // Mark the end of the attr type
        tokenEnd = cursor;

        // Skip spaces between the end of the type and the equal sign
        if (chars[cursor] == ' ') {
            while (cursor < this.length && chars[cursor] != '=' && chars[cursor] == ' ') {
                cursor++;
            }

            if (chars[cursor] != '=' || cursor == this.length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        // Advance to the start of the value
        cursor++;
        // Leaves cursor on the first char of the value, or at length when the value is empty at
        // the end.
        while (cursor < this.length && chars[cursor] == ' ') {
            cursor++;
        }

        // If the token starts with "OID.", discard that prefix.
        if (tokenEnd - tokenStart > 4) {
            if (chars[tokenStart + 3] == '.'
                    && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                    && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                    && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
                tokenStart += 4;
            }
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Copies the text between the quotes, unescaping in place; a missing closing quote throws.
     */
    private String readQuotedValue() {
        // Skip the opening quote
        tokenEnd = tokenStart = ++cursor;

        while (true) {
            if (cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }

            if (chars[cursor] == '"') {
                break;
            }

            if (chars[cursor] == '\\') {
                chars[tokenEnd] = readEscapedChar();
            } else {
                chars[tokenEnd] = chars[cursor];
            }

            ++cursor;
            tokenEnd++;
        }

        // Steps past the closing quote.
        cursor++;

        // Skip ending spaces
        while (cursor < length && chars[cursor] == ' ') {
            cursor++;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Type names match ignoring case and the first match wins, so for "CN=host,O=Org"
     * findValue("cn") returns "host"; '+', ',' and ';' all separate attributes alike.
     */
    public String findValue(String desiredKey) {
        cursor = 0;
        tokenStart = 0;
        tokenEnd = 0;
        valueEnd = 0;
        chars = dn.toCharArray();

        String attrType = readAttributeType();
        if (attrType == null) {
            return null;
        }

        String value;

        do {
            // A type at the very end with no value yields null.
            if (cursor == length) {
                // Unmatched AttributeType
                value = null;
                break;
            }

            // Determine function to read the attr value
            char c = chars[cursor];
            if (c == '#') {
                // hexValue branch
                value = readHexValue();
            } else if (c == '"') {
                value = readQuotedValue();
            } else if (c == '+' || c == ',' || c == ';') {
                // Empty value
                value = "";
            } else {
                value = readPlainValue();
            }

            // Breaking here, before the separator is consumed, keeps the matched value.
            if (desiredKey.equalsIgnoreCase(attrType)) {
                break;
            }

            value = null;

            // Skip to the comma or next separator
            if (cursor >= length) {
                break;
            }

            // After a value only a separator may follow; any other char makes the DN malformed.
            if (chars[cursor] == ',' || chars[cursor] == ';' || chars[cursor] == '+') {
                cursor++;
            } else {
                throw new IllegalStateException("Malformed DN: " + dn);
            }

            attrType = readAttributeType();
        } while (attrType != null);

        // Only a DN ending in a separator plus optional spaces, such as "O=x,", reaches here with
        // a null type, and that throws; running off the end right after a value breaks earlier and
        // returns null.
        if (attrType == null) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return value;
    }
}
