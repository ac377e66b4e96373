/*
 * Checks MolangEvaluator.eval on operator precedence, left-to-right chaining, functions that take
 * degrees, constants and exponent numbers. It also checks that division by zero, modulo zero,
 * unknown queries, malformed text and null all give 0.
 */
package com.bradero.examplemod.client;

import static com.bradero.examplemod.client.MolangEvaluator.eval;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MolangEvaluatorTest {
    @Test
    void operatorsFollowPrecedenceAndChainLeftToRight() {
        assertEquals(7, eval("1 + 2 * 3"));
        assertEquals(9, eval("(1 + 2) * 3"));
        assertEquals(-6, eval("-2 * 3"));
        assertEquals(1, eval("7 % 3"));
        assertEquals(2, eval("1 ? 2 : 3"));
        // The ternary groups to the right: 0 ? 1 : (0 ? 2 : 3) gives 3.
        assertEquals(3, eval("0 ? 1 : 0 ? 2 : 3"));
        // Comparisons chain left to right: (3 > 2) is 1, then 1 > 1 is 0.
        assertEquals(0, eval("3 > 2 > 1"));
        // (2 >= 2) gives 1, and 1 == 1 gives 1.
        assertEquals(1, eval("2 >= 2 == 1"));
        // || and && share one level and chain left to right: (1 || 0) && 0 gives 0, where giving
        // && the tighter binding would yield 1.
        assertEquals(0, eval("1 || 0 && 0"));
    }

    @Test
    void functionsTakeDegreesAndBadInputGivesZero() {
        assertEquals(1, eval("math.sin(90)"), 1e-9);
        assertEquals(3, eval("math.clamp(5, 0, 3)"));
        // lerp computes 0 + (10 - 0) * 0.25 = 2.5.
        assertEquals(2.5, eval("math.lerp(0, 10, 0.25)"));
        assertEquals(Math.PI, eval("math.pi"));
        assertEquals(1000, eval("1e3"));
        assertEquals(0, eval("4 / 0"));
        assertEquals(0, eval("math.mod(4, 0)"));
        assertEquals(0, eval("q.anim_time * 2"));
        assertEquals(0, eval("1 +"));
        assertEquals(0, eval(null));
    }
}
