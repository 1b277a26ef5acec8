// Stand-in for Minecraft's MutableText: a Text that can be appended to and styled.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 extends class_2561 {
    class_5250(String literal) {
        super(literal);
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }
}
