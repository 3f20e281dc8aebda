// Stand-in for Brigadier com.mojang.brigadier.exceptions.BuiltInExceptions: the parser's own error kinds.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/**
 * Lacks the long, float and double range errors and the float reader errors that Brigadier
 * provides.
 */
public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String prefix) {
        return new DynamicCommandExceptionType(value -> new LiteralMessage(prefix + value));
    }

    private final Dynamic2CommandExceptionType integerTooSmall = new Dynamic2CommandExceptionType(
            (found, min) -> new LiteralMessage("Integer must not be less than " + min + ", found " + found));
    private final Dynamic2CommandExceptionType integerTooBig = new Dynamic2CommandExceptionType(
            (found, max) -> new LiteralMessage("Integer must not be more than " + max + ", found " + found));
    private final DynamicCommandExceptionType literalIncorrect = dynamic("Expected literal ");
    private final SimpleCommandExceptionType readerExpectedStartOfQuote = simple("Expected quote to start a string");
    private final SimpleCommandExceptionType readerExpectedEndOfQuote = simple("Unclosed quoted string");
    /**
     * Brigadier words this as Invalid escape sequence 'x' in quoted string, with the character
     * quoted inside the sentence rather than appended at the end.
     */
    private final DynamicCommandExceptionType readerInvalidEscape = dynamic("Invalid escape sequence in quoted string: ");
    /**
     * Here and in the invalid int, long and double messages below the value is appended bare,
     * while Brigadier wraps it in single quotes.
     */
    private final DynamicCommandExceptionType readerInvalidBool = dynamic("Invalid bool, expected true or false but found ");
    private final DynamicCommandExceptionType readerInvalidInt = dynamic("Invalid integer ");
    private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType readerInvalidLong = dynamic("Invalid long ");
    private final SimpleCommandExceptionType readerExpectedLong = simple("Expected long");
    private final DynamicCommandExceptionType readerInvalidDouble = dynamic("Invalid double ");
    private final SimpleCommandExceptionType readerExpectedDouble = simple("Expected double");
    private final SimpleCommandExceptionType readerExpectedBool = simple("Expected bool");
    /**
     * Brigadier puts the expected symbol in single quotes.
     */
    private final DynamicCommandExceptionType readerExpectedSymbol = dynamic("Expected ");
    /**
     * Brigadier's own text for this error is Unknown command.
     */
    private final SimpleCommandExceptionType dispatcherUnknownCommand = simple("Unknown or incomplete command");
    private final SimpleCommandExceptionType dispatcherUnknownArgument = simple("Incorrect argument for command");
    private final SimpleCommandExceptionType dispatcherExpectedArgumentSeparator =
            simple("Expected whitespace to end one argument, but found trailing data");
    private final DynamicCommandExceptionType dispatcherParseException = dynamic("Could not parse command: ");

    public Dynamic2CommandExceptionType integerTooLow() { return integerTooSmall; }
    public Dynamic2CommandExceptionType integerTooHigh() { return integerTooBig; }
    public DynamicCommandExceptionType literalIncorrect() { return literalIncorrect; }
    public SimpleCommandExceptionType readerExpectedStartOfQuote() { return readerExpectedStartOfQuote; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return readerExpectedEndOfQuote; }
    public DynamicCommandExceptionType readerInvalidEscape() { return readerInvalidEscape; }
    public DynamicCommandExceptionType readerInvalidBool() { return readerInvalidBool; }
    public DynamicCommandExceptionType readerInvalidInt() { return readerInvalidInt; }
    public SimpleCommandExceptionType readerExpectedInt() { return readerExpectedInt; }
    public DynamicCommandExceptionType readerInvalidLong() { return readerInvalidLong; }
    public SimpleCommandExceptionType readerExpectedLong() { return readerExpectedLong; }
    public DynamicCommandExceptionType readerInvalidDouble() { return readerInvalidDouble; }
    public SimpleCommandExceptionType readerExpectedDouble() { return readerExpectedDouble; }
    public SimpleCommandExceptionType readerExpectedBool() { return readerExpectedBool; }
    public DynamicCommandExceptionType readerExpectedSymbol() { return readerExpectedSymbol; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return dispatcherUnknownCommand; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return dispatcherUnknownArgument; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return dispatcherExpectedArgumentSeparator; }
    public DynamicCommandExceptionType dispatcherParseException() { return dispatcherParseException; }
}
