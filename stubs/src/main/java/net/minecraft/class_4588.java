// Stand-in for the game's VertexConsumer (class_4588).
package net.minecraft;

public interface class_4588 {
    class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z);

    class_4588 method_22915(float r, float g, float b, float a);

    class_4588 method_1336(int r, int g, int b, int a);

    class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z);
}
