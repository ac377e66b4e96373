/*
 * Evaluates a small arithmetic expression language to a double and returns 0.0 rather than
 * throwing on null, blank or malformed input. eval first tries Double.parseDouble on text that
 * starts like a number. Otherwise a Tokenizer turns the string into a token list ending in EOF,
 * and a recursive-descent Parser walks that list with one shared position index. The Parser has
 * one method per precedence level, from ternary down to primary. Identifiers resolve only to pi
 * and a fixed set of math. functions, unknown names give 0.0, and stray characters or missing
 * closing tokens are skipped.
 */
package com.bradero.examplemod.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Mini Molang evaluator.
 */
public final class MolangEvaluator {
    /**
     * No instances; all use goes through the static eval.
     */
    private MolangEvaluator() {
    }

    /**
     * Null, empty or whitespace-only input gives 0.0, and so does any Throwable raised while
     * tokenizing or parsing, so a bad expression yields 0.0 rather than an exception.
     */
    public static double eval(String expr) {
        if (expr == null) return 0.0;
        String s = expr.trim();
        if (s.isEmpty()) return 0.0;

        // fast path for plain numeric literals
        char c0 = s.charAt(0);
        // Only text starting with a digit, a dot, or a sign followed by a digit tries parseDouble:
        // "-2.5" returns -2.5 here, while "2 + 3" fails and goes on to the parser, giving 5.0.
        // Forms such as "1e3" that parseDouble accepts are only read fully on this path, because
        // the tokenizer stops a number at the 'e'.
        if ((c0 >= '0' && c0 <= '9') || ((c0 == '-' || c0 == '+') && s.length() > 1
                && s.charAt(1) >= '0' && s.charAt(1) <= '9') || c0 == '.') {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException ignored) {
                // not a plain number, fall through to the full parser
            }
        }

        try {
            List<Token> tokens = new Tokenizer(s).tokenize();
            if (tokens.isEmpty()) return 0.0;
            return new Parser(tokens).parseProgram();
        } catch (Throwable t) {
            return 0.0;
        }
    }

    /**
     * EOF ends every token list, so the parser detects the end of input by token type.
     */
    private enum TokenType {
        NUMBER, IDENT,
        LPAREN, RPAREN, COMMA,
        PLUS, MINUS, STAR, SLASH, PERCENT,
        QUESTION, COLON,
        GT, LT, GE, LE, EQ, NE, AND, OR,
        ASSIGN, SEMI,
        EOF
    }

    /**
     * For NUMBER and IDENT, text holds the source slice that is parsed or matched later; other
     * types carry their fixed symbol.
     */
    private static final class Token {
        final TokenType type;
        final String text;
        Token(TokenType type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Single pass over src with a cursor that is never reset, so each instance tokenizes once.
     */
    private static final class Tokenizer {
        private final String src;
        private int pos;

        Tokenizer(String src) {
            this.src = src;
        }

        List<Token> tokenize() {
            List<Token> out = new ArrayList<>();
            int n = src.length();
            while (pos < n) {
                char c = src.charAt(pos);
                // Any char at or below space, including tabs, newlines and other control chars, is
                // skipped.
                if (c <= ' ') { pos++; continue; }

                // Numbers are runs of digits and dots with no sign or exponent, so "1.2.3" becomes
                // one NUMBER that parsePrimary turns into 0.0. A leading sign is left to the
                // parser's unary rule.
                if ((c >= '0' && c <= '9') || c == '.') {
                    int start = pos;
                    while (pos < n && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) pos++;
                    out.add(new Token(TokenType.NUMBER, src.substring(start, pos)));
                } else if (Character.isLetter(c) || c == '_') {
                    int start = pos;
                    while (pos < n) {
                        char d = src.charAt(pos);
                        if (Character.isLetterOrDigit(d) || d == '_' || d == '.') pos++;
                        else break;
                    }
                    out.add(new Token(TokenType.IDENT, src.substring(start, pos)));
                } else {
                    // A lone '!', '&' or '|' and any unlisted character produce no token. For
                    // example, "2 # 3" reads as "2 3", which evaluates to 2.0.
                    switch (c) {
                        case '(': out.add(new Token(TokenType.LPAREN, "(")); pos++; break;
                        case ')': out.add(new Token(TokenType.RPAREN, ")")); pos++; break;
                        case ',': out.add(new Token(TokenType.COMMA, ",")); pos++; break;
                        case '+': out.add(new Token(TokenType.PLUS, "+")); pos++; break;
                        case '-': out.add(new Token(TokenType.MINUS, "-")); pos++; break;
                        case '*': out.add(new Token(TokenType.STAR, "*")); pos++; break;
                        case '/': out.add(new Token(TokenType.SLASH, "/")); pos++; break;
                        case '%': out.add(new Token(TokenType.PERCENT, "%")); pos++; break;
                        case '?': out.add(new Token(TokenType.QUESTION, "?")); pos++; break;
                        case ':': out.add(new Token(TokenType.COLON, ":")); pos++; break;
                        case ';': out.add(new Token(TokenType.SEMI, ";")); pos++; break;
                        // A single '=' becomes ASSIGN, which no parse rule consumes, so parsing
                        // ends there and the value before it is returned.
                        case '=':
                            if (pos + 1 < n && src.charAt(pos + 1) == '=') {
                                out.add(new Token(TokenType.EQ, "==")); pos += 2;
                            } else { out.add(new Token(TokenType.ASSIGN, "=")); pos++; }
                            break;
                        case '!':
                            if (pos + 1 < n && src.charAt(pos + 1) == '=') {
                                out.add(new Token(TokenType.NE, "!=")); pos += 2;
                            } else pos++;
                            break;
                        case '>':
                            if (pos + 1 < n && src.charAt(pos + 1) == '=') {
                                out.add(new Token(TokenType.GE, ">=")); pos += 2;
                            } else { out.add(new Token(TokenType.GT, ">")); pos++; }
                            break;
                        case '<':
                            if (pos + 1 < n && src.charAt(pos + 1) == '=') {
                                out.add(new Token(TokenType.LE, "<=")); pos += 2;
                            } else { out.add(new Token(TokenType.LT, "<")); pos++; }
                            break;
                        case '&':
                            if (pos + 1 < n && src.charAt(pos + 1) == '&') {
                                out.add(new Token(TokenType.AND, "&&")); pos += 2;
                            } else pos++;
                            break;
                        case '|':
                            if (pos + 1 < n && src.charAt(pos + 1) == '|') {
                                out.add(new Token(TokenType.OR, "||")); pos += 2;
                            } else pos++;
                            break;
                        default: pos++; break;
                    }
                }
            }
            out.add(new Token(TokenType.EOF, ""));
            return out;
        }
    }

    /**
     * Precedence from loosest to tightest is ternary, then && and || at one shared level, then
     * comparisons, + -, * / %, unary, and primary. Because && and || share a level, "1 || 0 && 0"
     * is (1 || 0) && 0, which is 0.0.
     */
    private static final class Parser {
        private final List<Token> tokens;
        private int pos;

        Parser(List<Token> tokens) {
            this.tokens = tokens;
        }

        /**
         * Expressions separated by ';' are all evaluated and the last value is returned: "1; 2+3"
         * gives 5.0. A trailing ';' is accepted. Tokens left after an expression that is not
         * followed by ';' are ignored, so "1 2" gives 1.0.
         */
        double parseProgram() {
            double result = parseExpr();
            while (peek().type == TokenType.SEMI) {
                pos++;
                if (peek().type == TokenType.EOF) break;
                result = parseExpr();
            }
            return result;
        }

        /**
         * Every parse level shares pos and advances it past exactly the tokens it consumed.
         */
        private Token peek() { return tokens.get(pos); }
        private Token next() { return tokens.get(pos++); }

        private double parseExpr() { return parseTernary(); }

        /**
         * Any nonzero condition counts as true. Both branches are always evaluated, and a missing
         * ':' is tolerated: "c ? a" gives 0.0 when c is false. Because the branches recurse into
         * parseExpr, nested ternaries group to the right.
         */
        private double parseTernary() {
            double cond = parseLogic();
            if (peek().type == TokenType.QUESTION) {
                pos++;
                double thenVal = parseExpr();
                double elseVal = 0.0;
                if (peek().type == TokenType.COLON) {
                    pos++;
                    elseVal = parseExpr();
                }
                return cond != 0.0 ? thenVal : elseVal;
            }
            return cond;
        }

        /**
         * Both operands are evaluated with no short-circuit, and the result is reduced to 1 or 0:
         * "2 && 3" gives 1.0.
         */
        private double parseLogic() {
            double left = parseCompare();
            while (peek().type == TokenType.AND || peek().type == TokenType.OR) {
                TokenType op = next().type;
                double right = parseCompare();
                left = op == TokenType.AND
                        ? (left != 0.0 && right != 0.0 ? 1 : 0)
                        : ((left != 0.0 || right != 0.0) ? 1 : 0);
            }
            return left;
        }

        /**
         * Chained comparisons fold left on 1.0 or 0.0 results: "3 > 2 > 1" becomes 1.0 > 1, which
         * is 0.0. EQ and NE use exact double equality.
         */
        private double parseCompare() {
            double left = parseAdd();
            TokenType t = peek().type;
            while (t == TokenType.GT || t == TokenType.LT || t == TokenType.GE ||
                   t == TokenType.LE || t == TokenType.EQ || t == TokenType.NE) {
                pos++;
                double right = parseAdd();
                switch (t) {
                    case GT: left = left > right ? 1.0 : 0.0; break;
                    case LT: left = left < right ? 1.0 : 0.0; break;
                    case GE: left = left >= right ? 1.0 : 0.0; break;
                    case LE: left = left <= right ? 1.0 : 0.0; break;
                    case EQ: left = left == right ? 1.0 : 0.0; break;
                    case NE: left = left != right ? 1.0 : 0.0; break;
                    default: break;
                }
                t = peek().type;
            }
            return left;
        }

        /**
         * Left-associative: "10 - 4 - 3" is (10 - 4) - 3, which is 3.0.
         */
        private double parseAdd() {
            double left = parseMul();
            while (peek().type == TokenType.PLUS || peek().type == TokenType.MINUS) {
                TokenType op = next().type;
                double right = parseMul();
                left = op == TokenType.PLUS ? left + right : left - right;
            }
            return left;
        }

        private double parseMul() {
            double left = parseUnary();
            while (peek().type == TokenType.STAR || peek().type == TokenType.SLASH ||
                   peek().type == TokenType.PERCENT) {
                TokenType op = next().type;
                double right = parseUnary();
                switch (op) {
                    case STAR: left *= right; break;
                    // Division or remainder by zero yields 0.0 rather than Infinity or NaN. '%'
                    // keeps the dividend's sign, so "-7 % 3" gives -1.0.
                    case SLASH: left = right == 0.0 ? 0.0 : left / right; break;
                    case PERCENT: left = right == 0.0 ? 0.0 : left % right; break;
                    default: break;
                }
            }
            return left;
        }

        private double parseUnary() {
            // Signs stack through recursion ("--2" gives 2.0) and bind tighter than '*', so "-2*3"
            // is (-2)*3.
            if (peek().type == TokenType.MINUS) {
                pos++;
                return -parseUnary();
            }
            if (peek().type == TokenType.PLUS) {
                pos++;
                return parseUnary();
            }
            return parsePostfix();
        }

        /**
         * There are no postfix operators; this level passes straight through to parsePrimary.
         */
        private double parsePostfix() {
            return parsePrimary();
        }

        private double parsePrimary() {
            Token t = peek();
            switch (t.type) {
                case NUMBER:
                    pos++;
                    try {
                        return Double.parseDouble(t.text);
                    } catch (NumberFormatException e) {
                        return 0.0;
                    }
                case IDENT:
                    pos++;
                    // Arguments are full comma-separated expressions, and a missing ')' is
                    // tolerated: "math.max(1, 2" still gives 2.0.
                    if (peek().type == TokenType.LPAREN) {
                        pos++;
                        List<Double> args = new ArrayList<>();
                        if (peek().type != TokenType.RPAREN) {
                            args.add(parseExpr());
                            while (peek().type == TokenType.COMMA) {
                                pos++;
                                args.add(parseExpr());
                            }
                        }
                        if (peek().type == TokenType.RPAREN) pos++;
                        return callFunction(t.text, args);
                    }
                    // A bare name with no '(' after it is looked up as a constant.
                    return resolveIdent(t.text);
                case LPAREN:
                    pos++;
                    double inner = parseExpr();
                    // An unclosed group still returns its value: "(1+2" gives 3.0.
                    if (peek().type == TokenType.RPAREN) pos++;
                    return inner;
                // Any other token, such as an operator, ')', ',' or ':', is consumed and counts as
                // 0.0.
                default:
                    pos++;
                    return 0.0;
            }
        }

        /**
         * The lookup ignores case; only "pi" and "math.pi" are known, and every other name gives
         * 0.0.
         */
        private double resolveIdent(String name) {
            String n = name.toLowerCase();
            if ("math.pi".equals(n) || "pi".equals(n)) return Math.PI;
            return 0.0;
        }

        /**
         * Names ignore case, and a wrong argument count gives 0.0 for every function.
         */
        private double callFunction(String name, List<Double> args) {
            String n = name.toLowerCase();
            switch (n) {
                case "math.abs":   return args.size() == 1 ? Math.abs(args.get(0)) : 0.0;
                case "math.ceil":  return args.size() == 1 ? Math.ceil(args.get(0)) : 0.0;
                case "math.floor": return args.size() == 1 ? Math.floor(args.get(0)) : 0.0;
                // Math.round returns a long that is widened here: math.round(2.5) gives 3.0 and
                // math.round(-2.5) gives -2.0.
                case "math.round": return args.size() == 1 ? Math.round(args.get(0)) : 0.0;
                case "math.sqrt":  return args.size() == 1 ? Math.sqrt(args.get(0)) : 0.0;
                case "math.exp":   return args.size() == 1 ? Math.exp(args.get(0)) : 0.0;
                // Trig functions take degrees: math.sin(90) gives 1.0.
                case "math.sin":   return args.size() == 1 ? Math.sin(Math.toRadians(args.get(0))) : 0.0;
                case "math.cos":   return args.size() == 1 ? Math.cos(Math.toRadians(args.get(0))) : 0.0;
                case "math.tan":   return args.size() == 1 ? Math.tan(Math.toRadians(args.get(0))) : 0.0;
                case "math.pow":   return args.size() == 2 ? Math.pow(args.get(0), args.get(1)) : 0.0;
                case "math.min":   return args.size() == 2 ? Math.min(args.get(0), args.get(1)) : 0.0;
                case "math.max":   return args.size() == 2 ? Math.max(args.get(0), args.get(1)) : 0.0;
                case "math.mod":   return args.size() == 2 ? (args.get(1) == 0.0 ? 0.0 : args.get(0) % args.get(1)) : 0.0;
                // Argument order is (value, min, max): math.clamp(15, 0, 10) is max(0, min(10,
                // 15)), which is 10.0.
                case "math.clamp": return args.size() == 3 ? Math.max(args.get(1), Math.min(args.get(2), args.get(0))) : 0.0;
                // Argument order is (a, b, t): math.lerp(0, 10, 0.25) is 0 + 10 * 0.25, which is
                // 2.5.
                case "math.lerp":  return args.size() == 3 ? args.get(0) + (args.get(1) - args.get(0)) * args.get(2) : 0.0;
                // These random functions are recognized but return the constant 0.0.
                case "math.random": case "math.dieroll": case "math.dierollint": return 0.0;
                default: return 0.0;
            }
        }
    }
}
