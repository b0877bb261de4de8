package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.MathHelper;
import com.google.ar.sceneform.math.Matrix;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.utilities.Preconditions;

import java.util.ArrayList;

/** Utility class for intersection calculations. */
public class Intersections {

    /**
     * Determines whether a {@link Sphere} and {@link Box} intersect.
     *
     * @param sphere the sphere to intersect with the box
     * @param box the box to intersect with the sphere
     * @return {@code true} if the sphere and box intersect, or {@code false} if the intersection is
     *     empty
     */
    public static boolean intersectsSphereBox(Sphere sphere, Box box) {
        Preconditions.checkNotNull(sphere, "Parameter \"sphere\" was null.");
        Preconditions.checkNotNull(box, "Parameter \"box\" was null.");

        // Finds the point of the box closest to the sphere center by clamping the center's offset
        // along each box axis to the half extents.
        Vector3 sphereCenter = sphere.getCenter();

        Vector3 center = new Vector3(box.getCenter());
        // Vector pointing from box's origin to sphere origin
        Vector3 B = Vector3.subtract(sphereCenter, box.getCenter());

        // Get box's x axis
        Matrix U = box.d;
        Vector3 halfDimensions = box.getExtents();

        Vector3 U0 = getXAxis(U);

        float b0 = Vector3.dot(B, U0);

        // Figure out the distance that the point is away from the edges of the box.
        float distance;
        // Clamps to [-h, h]. Example: half extent 1 and b0 = 3 give 1, so the closest point sits
        // on that face.
        if (b0 > halfDimensions.x) {
            distance = halfDimensions.x;

        } else if (b0 < -halfDimensions.x) {
            distance = -halfDimensions.x;

        } else {
            distance = b0;
        }

        center = Vector3.add(center, U0.scaled(distance));

        // Get box's y axis
        Vector3 U1 = getYAxis(U);

        float b1 = Vector3.dot(B, U1);

        // Figure out the distance that the point is away from the edges of the box.
        if (b1 > halfDimensions.y) {
            distance = halfDimensions.y;

        } else if (b1 < -halfDimensions.y) {
            distance = -halfDimensions.y;

        } else {
            distance = b1;
        }

        center = Vector3.add(center, U1.scaled(distance));

        // Get box's z axis
        Vector3 U2 = getZAxis(U);

        float b2 = Vector3.dot(B, U2);

        // Figure out the distance that the point is away from the edges of the box.
        if (b2 > halfDimensions.z) {
            distance = halfDimensions.z;

        } else if (b2 < -halfDimensions.z) {
            distance = -halfDimensions.z;

        } else {
            distance = b2;
        }

        center = Vector3.add(center, U2.scaled(distance));

        Vector3 dist = Vector3.subtract(center, sphere.getCenter());
        // Comparing squared distance with squared radius avoids a square root. A point exactly one
        // radius away still intersects.
        float squareDist = Vector3.dot(dist, dist);

        // If squared distance between the edge of the box and the sphere's origin is less than the
        // radius of the sphere, then we know there is potential intersection

        if(squareDist > sphere.getRadius() * sphere.getRadius())
            return false;

        // Check if we may have potential false positive due to the fact that rotation matrix is  invalid.
        // This happens when the object is contained within the sphere.
        if (MathHelper.almostEqualRelativeAndAbs(squareDist, 0.0f) == true) {
            // Use the distance from the box center.
            Vector3 distance2 = Vector3.subtract(center, box.getCenter());

            if (MathHelper.almostEqualRelativeAndAbs(Vector3.dot(distance2, distance2), 0.0f)  == true) {
                // fix false positive
                return false;
            }
        }
        return true;
    }

    /**
     * Takes elements 0, 4 and 8 of the flat data array; the Y and Z helpers use the next two
     * offsets.
     */
    public static Vector3 getXAxis(Matrix matrix) {
        float[] data = matrix.data;
        return new Vector3(data[0], data[4], data[8]);
    }

    public static Vector3 getYAxis(Matrix matrix) {
        float[] data = matrix.data;
        return new Vector3(data[1], data[5], data[9]);
    }

    public static Vector3 getZAxis(Matrix matrix) {
        float[] data = matrix.data;
        return new Vector3(data[2], data[6], data[10]);
    }

    /**
     * Returns eight corners: the center plus or minus each axis scaled by its half extent, with
     * every sign combination used once.
     */
    public static ArrayList<Vector3> getVerticesFromBox(Box box) {
        Preconditions.checkNotNull(box, "Parameter \"box\" was null.");
        Vector3 boxPosition = box.getCenter();
        Vector3 extents = box.getExtents();
        Matrix U = box.d;
        Vector3 U0 = getXAxis(U);
        Vector3 U1 = getYAxis(U);
        Vector3 U2 = getZAxis(U);
        Vector3[] U875 = new Vector3[] {
                U0.scaled(extents.x),
                U1.scaled(extents.y),
                U2.scaled(extents.z)};

        ArrayList<Vector3> vertices = new ArrayList<>(8);

        // The first four have at most one minus sign: (+,+,+), (-,+,+), (+,-,+), (+,+,-).
        vertices.add(Vector3.add(Vector3.add(Vector3.add(boxPosition, U875[0]), U875[1]), U875[2]));
        vertices.add(Vector3.add(Vector3.add(Vector3.subtract(boxPosition, U875[0]), U875[1]), U875[2]));
        vertices.add(Vector3.add(Vector3.subtract(Vector3.add(boxPosition, U875[0]), U875[1]), U875[2]));
        vertices.add(Vector3.subtract(Vector3.add(Vector3.add(boxPosition, U875[0]), U875[1]), U875[2]));


        // The last four have at least two: (-,-,-), (+,-,-), (-,+,-), (-,-,+).
        vertices.add(Vector3.subtract(Vector3.subtract(Vector3.subtract(boxPosition, U875[0]), U875[1]), U875[2]));
        vertices.add(Vector3.subtract(Vector3.subtract(Vector3.add(boxPosition, U875[0]), U875[1]), U875[2]));
        vertices.add(Vector3.subtract(Vector3.add(Vector3.subtract(boxPosition, U875[0]), U875[1]), U875[2]));
        vertices.add(Vector3.add(Vector3.subtract(Vector3.subtract(boxPosition, U875[0]), U875[1]), U875[2]));
        return vertices;

    }

}
