// Stand-in for Minecraft's Style: colour, click event and hover event of a text.
package net.minecraft;

public record class_2583(class_124 color, class_2558 click, class_2568 hover) {
    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, click, hover);
    }

    public class_2583 method_10958(class_2558 click) {
        return new class_2583(color, click, hover);
    }

    public class_2583 method_10949(class_2568 hover) {
        return new class_2583(color, click, hover);
    }
}
