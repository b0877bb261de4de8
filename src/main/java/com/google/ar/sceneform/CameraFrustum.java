package com.google.ar.sceneform;

import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.collision.Intersections;
import com.google.ar.sceneform.collision.Sphere;
import com.google.ar.sceneform.math.Matrix;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.utilities.Preconditions;

import java.util.List;

/**
 * Six planes from projection times view, in the order left, right, bottom, top, near, far. A point
 * is inside when a·x + b·y + c·z + d >= 0 for every plane.
 */
public class CameraFrustum {
  // Stores the planes of the frustum to save recomputing them.
  public Plane2[] planes = new Plane2[6];
  // If the Frustum needs to have the planes recalculated.
  public boolean shouldUpdatePlanes = false;

  /**
   * Each plane holds four boxed Floats that stay null until updatePlanes runs, so every test must
   * follow at least one update.
   */
  public CameraFrustum() {
    for (int i = 0; i < planes.length; i++) {
      planes[i] = new Plane2();
    }
  }

  public void updatePlanes(Camera camera){
    // A temporary matrix to recompute the frustum in.
    Matrix TempFrustum = new Matrix();
    // Planes are taken from rows of this product. Their normals are not normalized, which sign
    // tests tolerate but distances do not.
    Matrix.multiply(camera.getProjectionMatrix(), camera.getViewMatrix(), TempFrustum);

    // Extract the LEFT plane (add row 4 to row 1)
    for (int i = 0; i < 4; i++) {
      planes[0].coefficients[i] = TempFrustum.data[3 + i * 4] + TempFrustum.data[i * 4];
      // Extract the RIGHT plane (negate row 4 to row 1)
      planes[1].coefficients[i] = TempFrustum.data[3 + i * 4] - TempFrustum.data[i * 4];
      // Extract the BOTTOM plane (add row 4 to row 2)
      planes[2].coefficients[i] = TempFrustum.data[3 + i * 4] + TempFrustum.data[1 + i * 4];

      // Extract the TOP plane (negate row 4 to row 2)
      planes[3].coefficients[i] = TempFrustum.data[3 + i * 4] - TempFrustum.data[1 + i * 4];

      // Extract the NEAR plane (add row 4 to row 3)
      planes[4].coefficients[i] = TempFrustum.data[3 + i * 4] + TempFrustum.data[2 + i * 4];

      // Extract the FAR plane (negate row 4 to row 3)
      planes[5].coefficients[i] = TempFrustum.data[3 + i * 4] - TempFrustum.data[2 + i * 4];
    }

  }

  /**
   * This is a sign test only, so plane scale does not matter. Example: plane (1, 0, 0, 2) and x =
   * -3 give -1, which is outside. A point exactly on the plane counts as inside.
   */
  public final boolean isPointInsidePlane(Plane2 p, Vector3 position) {
        float distance = position.x * p.coefficients[0] +
                position.y * p.coefficients[1] +
                position.z * p.coefficients[2] +
                p.coefficients[3];
        return distance >= 0.0f;
  }

  // assumes the axis are the same!
  public boolean intersectAABB(Vector3 minCorner, Vector3 maxCorner) {
    for (Plane2 p : planes) {
      // Get the correct corner based on the side the plane is facing.
       Preconditions.checkState(minCorner.x <= maxCorner.x && minCorner.y <= maxCorner.y
        && minCorner.z <= maxCorner.z);

      float distance = 0.0f;
      if (p.coefficients[0] > 0.0f) {
        distance += maxCorner.x*p.coefficients[0];
      }
      else {
        distance += minCorner.x*p.coefficients[0];
      }

      if (p.coefficients[1] > 0.0f) {
        distance += maxCorner.y*p.coefficients[1];
      }
      else {
        distance += minCorner.y*p.coefficients[1];
      }

      if (p.coefficients[2] > 0.0f) {
        distance += maxCorner.z*p.coefficients[2];
      }
      else {
        distance += minCorner.z*p.coefficients[2];
      }

      if (distance + p.coefficients[3]>= 0.0f) {
        continue;
      }
      else {
        return false;
      }
    }

    return true;
  }

  /**
   * A box is rejected only when all eight corners lie behind the same plane; otherwise it counts
   * as intersecting.
   */
  public boolean intersectOrientedBox(Box box) {
    List<Vector3> corners = Intersections.getVerticesFromBox(box);
    for (Plane2 p : planes) {
      boolean out = true;
      for (int i = 0; i < corners.size(); ++i) {
        if (isPointInsidePlane(p, corners.get(i))) {
          out = false;
          break;
        }
      }
      if (out)
        return false;
    }
    return true;
  }

  public boolean intersectSphere(Sphere sphere){
    Vector3 center = sphere.getCenter();
    float radius = sphere.getRadius();
    float distance=0;
    for (Plane2 plane : planes)
    {
      // Compute distance from plane normal vector magnitude
      Vector3 normal = new Vector3(plane.coefficients[0], plane.coefficients[1], plane.coefficients[2]);
      // Dividing by the normal length turns the plane value into a true distance, so it can be
      // compared with the radius.
      float magnitude = normal.length();
      distance = (plane.coefficients[0] * center.x +
              plane.coefficients[1] * center.y +
              plane.coefficients[2] * center.z +
              plane.coefficients[3]) / magnitude;
      // Only a sphere wholly behind a plane is rejected; touching or straddling counts as inside.
      if (distance < -radius)
        return  false;
    }
    return true;
  }

  // return true if the the point is in the frustum
  public boolean isPointInFrustum(Vector3 position) {
    for (Plane2 plane : planes) {
      if (!isPointInsidePlane(plane, position)) {
        return false;
      }
    }
    return true;
  }

  public static class Plane2 {
    public Float[] coefficients = new Float[4];
  }
}
