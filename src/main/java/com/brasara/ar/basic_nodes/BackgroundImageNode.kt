package com.brasara.ar.basic_nodes

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.google.ar.sceneform.Camera
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ViewRenderable
import com.brasara.extensions.times
import kotlin.math.absoluteValue

/**
 * The BackgroundImageNode will represent an image at a set distance
 * in front of the camera.
 */
class BackgroundImageNode : Node() {

    private lateinit var imageView: ImageView

    /**
     * Will initialize the object setting the information from a picture to it.
     * @param context Context of the application
     * @param camera Camera the image is attached to.
     * @param distance Distance from the camera the image will be.
     * @param image Drawable representing the image.
     */
    fun initialize(context: Context,
                   camera: Camera,
                   distance: Float,
                   image: Drawable?) {
        // Create an ImageView with the image set as the source.
        imageView = ImageView(context)
        // A null drawable leaves the view empty.
        imageView.setImageDrawable(image)

        // Configure the position of the Image.
        setParent(camera)
        // As a child of the camera, the image follows it. The distance is measured along the
        // camera's local z axis.
        localPosition = Vector3(0.0f, 0.0f, distance)

        ViewRenderable.builder()
            .setView(context, imageView)
            .setHorizontalAlignment(ViewRenderable.HorizontalAlignment.CENTER)
            .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
            .setSizer {
                // A unit size here means worldScale alone decides the on-screen size.
                Vector3(1f, 1f, 1f)
            }

            .build()
            .thenAccept { renderable -> // Set the ViewRenderable to the AR Image in the scene.
                // Scale the image so that it fills the view at the given distance
                // from the camera, using the top left screen point at that distance.
                setRenderable(renderable)

                // Screen point (0,0) is the top-left corner, so the ray marks one corner of the
                // visible area.
                val currentViewRay = camera.screenPointToRay(0f, 0f) // get current view parameters

                // Calculate size
                val imageRect = camera.worldToLocalPoint(currentViewRay.getPoint(distance.absoluteValue))
                // Rescales the corner point so its z magnitude equals the distance. For distance 2
                // and z 1.6, the scale is 1.25 * 1.05 ≈ 1.31.
                val scale = (distance/imageRect.z).absoluteValue * 1.05f // Slightly bigger (5%) so it covers the periphery.
                val dynamicSize = imageRect * scale
                // The corner's x and y are half-extents from the centre, so they are doubled.
                worldScale = Vector3(dynamicSize.x * 2f, dynamicSize.y * 2f, 1f)
            }
    }
}
