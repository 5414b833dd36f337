// Stand-in for Minecraft's vector: field_1352 x, field_1351 y, field_1350 z.
package net.minecraft;

public final class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public class_243 method_1019(class_243 other) {
        return method_1031(other.field_1352, other.field_1351, other.field_1350);
    }

    public class_243 method_1021(double scale) {
        return new class_243(field_1352 * scale, field_1351 * scale, field_1350 * scale);
    }

    public double method_1026(class_243 other) {
        return field_1352 * other.field_1352 + field_1351 * other.field_1351 + field_1350 * other.field_1350;
    }

    public double method_1027() {
        return method_1026(this);
    }

    public class_243 method_1029() {
        // A zero vector gives NaN here, unlike Minecraft, which returns the zero vector for
        // near-zero lengths.
        return method_1021(1.0 / Math.sqrt(method_1027()));
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f, %.4f)", field_1352, field_1351, field_1350);
    }
}
