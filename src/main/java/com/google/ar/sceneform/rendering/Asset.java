/*
 * Asset loads a glTF model through Filament's gltfio and turns it into Sceneform nodes. The
 * Builder collects a source (an input stream creator, a resource ID or a Uri), creates an
 * AssetLoader with a material provider, and hands the new Asset to a LoadAssetFromFilamentGltfTask
 * whose future yields it. Each createInstance call builds a fresh FilamentAsset from the shared
 * renderableData, mirrors its entities as Nodes under a given root, and records that root in
 * filamentAssets. deleteAssetInstance finds the FilamentAsset through that map, so only instances
 * created by this Asset can be deleted.
 */
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.google.android.filament.Box;
import com.google.android.filament.EntityManager;
import com.google.android.filament.LightManager;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.TransformManager;
import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.FilamentAsset;
import com.google.android.filament.gltfio.MaterialProvider;
import com.google.android.filament.gltfio.ResourceLoader;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.__.b_2;
import com.google.ar.sceneform.math.Matrix;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.utilities.AndroidPreconditions;
import com.google.ar.sceneform.utilities.LoadHelper;
import com.google.ar.sceneform.utilities.Preconditions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class Asset  {
    /**
     * Shared by every instance; it creates each FilamentAsset in createInstance and destroys it in
     * deleteAssetInstance.
     */
    public final AssetLoader assetLoader;
    /**
     * Starts empty here; its fields are read on every createInstance call to build the
     * ResourceLoader and the FilamentAsset.
     */
    public final RenderableInternalFilamentAssetData renderableData;
    /**
     * Keyed by the root node passed to createInstance. A second instance created on the same root
     * node replaces the earlier entry, and the earlier FilamentAsset can then no longer be found
     * for deletion.
     */
    public Map<Node, FilamentAsset> filamentAssets = new HashMap<>();

    /**
     * The builder is only null-checked; build passes its settings to the loading task separately.
     */
    public Asset(Builder builder, AssetLoader loader) {
        Preconditions.checkNotNull(builder, "Parameter \"builder\" was null.");
        this.assetLoader = loader;
        this.renderableData = new RenderableInternalFilamentAssetData();
    }

    /**
     * Start building a new {@link Asset}.
     */
    public static Builder builder() {
        // Throws before any Builder exists if the device is below the API level
        // AndroidPreconditions requires.
        AndroidPreconditions.checkMinAndroidApiLevel();

        return new Builder();
    }

    /**
     * Uses a fresh root Node with entity id 0 and deferred loading off, so the returned instance
     * has no ResourceLoaderUpdater.
     */
    public AssetInstance createInstance() throws FailedToLoadGltfException {
        Node rootNode = new Node(0);
        rootNode.setName("Filamentasset root");
        AssetInstance instance = createInstance(rootNode, false);
        return instance;
    }

    /**
     * Throws AssertionError when the root node has no entry, for example on a second delete of the
     * same instance. Any async updater is cancelled and cleared before the FilamentAsset is
     * destroyed and the map entry removed.
     */
    public void deleteAssetInstance(AssetInstance instance) {
        FilamentAsset asset = filamentAssets.get(instance.rootNode);
        if(asset==null) {
            throw new AssertionError("Asset already deleted or not node with an asset");
        }

        ResourceLoaderUpdater updater = instance.asyncResourceLoaderUpdater;
        if(updater !=null) {
            updater.cancel();
            instance.asyncResourceLoaderUpdater = null;
        }

        assetLoader.destroyAsset(asset);
        filamentAssets.remove(instance.rootNode);
    }

    public RenderableInternalFilamentAssetData getRenderableData() {
        return renderableData;
    }

    /**
     * youngestParent takes over the asset's root entity, and every entity whose parent is not
     * found among the asset's entities is attached under it. With deferAssetLoading true,
     * resources load asynchronously and the instance carries a ResourceLoaderUpdater; otherwise it
     * carries null.
     */
    public AssetInstance createInstance(Node youngestParent, boolean deferAssetLoading) throws FailedToLoadGltfException {
        TransformManager transformManager = EngineInstance.getEngine().getTransformManager();

        // A new ResourceLoader per instance, so instances do not share loading state.
        ResourceLoader resourceLoader = new ResourceLoader(
                EngineInstance.getEngine().getFilamentEngine(),
                renderableData.d,
                renderableData.e);

        FilamentAsset filamentAsset = LoadAssetFromFilamentGltfTask.setUpFilamentAsset(
                this.assetLoader,
                renderableData.a,
                renderableData.c,
                renderableData.b,
                renderableData.f,
                resourceLoader,
                !deferAssetLoading
        );

        ResourceLoaderUpdater resourceLoaderUpdater = null;
        if (deferAssetLoading) {
            boolean result = resourceLoader.asyncBeginLoad(filamentAsset);
            // If the async load cannot begin, checkState throws and nothing is registered in
            // filamentAssets.
            Preconditions.checkState(result);
            resourceLoaderUpdater  = new ResourceLoaderUpdater(resourceLoader);
        }

        int[] entities = filamentAsset.getEntities();

        SingleInstanceRenderable renderable;

        // May be null, in which case the node keeps its current name.
        String assetName = filamentAsset.getName(filamentAsset.getRoot());

        Node node = youngestParent;

        // Detach while the root entity is swapped in, then reattach to the previous parent.
        Node parent = node.getParent();
        node.setParent(null);
        node.setFilamentEntity(filamentAsset.getRoot());
        node.setParent(parent);
        if (assetName != null) {
            node.setName(assetName);
        }
        renderable = new SingleInstanceRenderable();
        node.setRenderable(renderable);

        com.google.android.filament.Box bounds = filamentAsset.getBoundingBox();
        float[] halfExtent = bounds.getHalfExtent();
        float[] center = bounds.getCenter();
        // Box takes a full size, so half extents are doubled: half extent (1, 0.5, 2) centred at
        // (0, 1, 0) gives a box of size (2, 1, 4) at (0, 1, 0). Non-finite extents leave the
        // node's collision shape unchanged.
        if (!Float.isFinite(halfExtent[0]) || !Float.isFinite(halfExtent[1]) || !Float.isFinite(halfExtent[2])) {
            // If any of our values is infinite, we do not use the bounding box.
        } else {
            com.google.ar.sceneform.collision.Box box =
                    new com.google.ar.sceneform.collision.Box(
                            new Vector3(halfExtent[0], halfExtent[1], halfExtent[2]).scaled(2.0f),
                            new Vector3(center[0], center[1], center[2]));
            node.setCollisionShape(box);
        }

        // Joint entity ids from all skins; a joint used by two skins appears twice, which does not
        // change the contains checks below.
        ArrayList<Integer> joints = new ArrayList();
        for (int skinId = 0; skinId < filamentAsset.getSkinCount(); skinId++) {
            int[] jointsArray = filamentAsset.getJoints(skinId);
            for (int filamentId : jointsArray) {
                joints.add(filamentId);
            }
        }

        /* pair of node and entity id for easier lookup */
        ArrayList<Pair<Node, Integer>> entityToNode = new ArrayList<>();
        LightManager lightManager = EngineInstance.getEngine().getLightManager();

        // Every entity, joint or not, gets exactly one pair, so the transform pass can find its
        // parent node among them.
        for(int entity : entities) {

            if(joints.contains(entity)) {
                // A joint only gets a named node, without renderable or light.
                Node jointNode = new Node(entity);
                jointNode.setName("Unnamed Joint");
                String entityName = filamentAsset.getName(entity);
                if (entityName != null) {
                    jointNode.setName(entityName);
                }
                entityToNode.add(new Pair(jointNode, entity));
                continue;
            }

            String entityName = filamentAsset.getName(entity);
            SingleInstanceRenderable entityRenderable = new SingleInstanceRenderable();
            Node entityNode = new Node(entity);
            if (entityName != null) {
                entityNode.setName(entityName);
            }
            entityNode.setRenderable(entityRenderable);
            entityToNode.add(new Pair(entityNode, entity));
            // A return of 0 means the entity has no light component.
            if (lightManager.getInstance(entity) != 0) {

                boolean castShadows = false;
                // Extras such as {"castShadows":true} turn shadows on; missing extras or malformed
                // JSON, whose error is only printed, leave shadows off.
                String extra = filamentAsset.getExtras(entity);

                if (extra != null) {
                    try {
                        final JSONObject json = new JSONObject(extra);
                        castShadows = json.optBoolean("castShadows", false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // Extracted while the entity's light component still exists, before the destroy
                // call below.
                Light light = Light.extractFromEntity(entity);

                // The light now lives on the node, so the entity's light component is destroyed.
                lightManager.destroy(entity);
                light.setShadowCastingEnabled(castShadows);
                entityNode.setLight(light);
            }

        }

        RenderableManager renderableManager =
                EngineInstance.getEngine().getRenderableManager();

        // Set the correct transforms to the nodes.

        for(Pair<Node, Integer> pair : entityToNode) {
            // Local transform instance of this entity and of its parent; the parent search below
            // compares parentInstance with each pair's entity id.
            int instance = transformManager.getInstance(pair.second);
            int parentInstance = transformManager.getParent(instance);
            int instTmp = renderableManager.getInstance(pair.second);

            // A renderable instance of 0 means the entity has no renderable component; otherwise
            // it gets priority 4 and a collision box from its axis-aligned bounds, sized the same
            // doubled way as the asset box.
            if (instTmp != 0) {
                renderableManager.setPriority(
                        instTmp, 4);

                // make sure the primitives have a collision shape.
                Box primBounds = new Box();
                renderableManager.getAxisAlignedBoundingBox(instTmp, primBounds);
                float[] primitiveHalfExtent = primBounds.getHalfExtent();
                float[] primitiveCenter = primBounds.getCenter();

                com.google.ar.sceneform.collision.Box shape =
                        new com.google.ar.sceneform.collision.Box(
                                new Vector3(
                                        primitiveHalfExtent[0],
                                        primitiveHalfExtent[1],
                                        primitiveHalfExtent[2]).scaled(2.0f),
                                new Vector3(primitiveCenter[0], primitiveCenter[1], primitiveCenter[2]));
                pair.first.setCollisionShape(shape);
            }

            boolean entityHadParent = false;

            // Linear scan over all pairs; the first match becomes the parent, so the pass costs
            // pairs squared.
            for(Pair<Node, Integer> parentPair : entityToNode) {
                if(parentPair.second != parentInstance) {
                    continue;
                }

                pair.first.setParent(parentPair.first);
                entityHadParent = true;

                // Passing null lets getTransform allocate the array. Scale is decomposed before
                // rotation because decomposeRotation takes the scale to remove it from the
                // rotation part.
                Matrix mat = new Matrix(transformManager.getTransform(instance, null));
                Vector3 t = new Vector3();
                mat.decomposeTranslation(t);
                Vector3 s = new Vector3();
                Quaternion r = new Quaternion();
                mat.decomposeScale(s);
                mat.decomposeRotation(s, r);
                pair.first.setLocalPosition(t);
                pair.first.setLocalRotation(r);
                pair.first.setLocalScale(s);
                break;
            }
            // No parent matched, so the node hangs under youngestParent with the same local
            // transform decomposition.
            if(!entityHadParent) {
                pair.first.setParent(youngestParent);

                Matrix mat = new Matrix(transformManager.getTransform(instance, null));
                Vector3 t = new Vector3();
                mat.decomposeTranslation(t);
                Vector3 s = new Vector3();
                Quaternion r = new Quaternion();
                mat.decomposeScale(s);
                mat.decomposeRotation(s, r);
                pair.first.setLocalPosition(t);
                pair.first.setLocalRotation(r);
                pair.first.setLocalScale(s);
            }
        }

        // Registered only after all nodes are built, so a failure above leaves no entry for
        // deleteAssetInstance.
        filamentAssets.put(youngestParent, filamentAsset);

        AssetInstance newAssetInstance = new AssetInstance(this, filamentAsset, youngestParent, filamentAsset.getAnimator(), filamentAsset.getBoundingBox(), resourceLoaderUpdater);

        // Done last, after names, extras, skins and transforms have all been read from the asset.
        filamentAsset.releaseSourceData();
        return newAssetInstance;
    }

    /**
     * Collects the source and loading options; build must run on the UI thread and needs a Uri or
     * an input stream creator.
     */
    public static class Builder {
        /**
         * Fourteen days, 1,209,600 seconds, sent as the max-stale value when loading from a Uri.
         */
        public static final long MAX_STALE_SECONDS = TimeUnit.DAYS.toSeconds(14);
        public MaterialProvider materialProvider;
        public Object registryId = null;
        public Callable<InputStream> inputStreamCreator = null;
        public Uri uri = null;
        public Context context = null;
        public Function<String, Uri> resourceUriResolver = null;
        /**
         * Both flags are copied into the loading task at build time; later changes do not affect a
         * started load.
         */
        public boolean normalizeSkinningWeights = true;
        public boolean recomputeBoundingBoxes = false;

        /**
         * Create a {@link CompletableFuture} to load a {@link Asset}.
         */
        public CompletableFuture<Asset> build() {
            // Missing source, wrong thread or a null input stream creator come back as an
            // exceptionally completed future, but a null context throws AssertionError directly.
            // The material provider, AssetLoader and Asset are created before the null checks on
            // the creator and context.
            CompletableFuture<Asset> future;
            try {
                checkPreconditions();
            } catch (Throwable exception) {
                future = new CompletableFuture();
                future.completeExceptionally(exception);
                b_2.a(
                        Asset.class.getSimpleName(),
                        future,
                        "Unable to load Renderable registryId='" + registryId + "'");
                return future;
            }

            Object localRegistryId = registryId;
            MaterialProvider localMatProvider = materialProvider;
            // Without a custom provider each build creates a new default MaterialProvider on the
            // Filament engine.
            if (localMatProvider == null) {
                localMatProvider = new MaterialProvider(EngineInstance.getEngine().getFilamentEngine());
            }

            AssetLoader assetLoader = new AssetLoader(
                    EngineInstance.getEngine().getFilamentEngine(),
                    localMatProvider,
                    EntityManager.get());

            Asset r = new Asset(this, assetLoader);

            if (inputStreamCreator == null) {
                CompletableFuture future2 = new CompletableFuture();
                AssertionError exception = new AssertionError("Input Stream Creator is null.");
                future2.completeExceptionally(exception);
                b_2.a(
                        Asset.class.getSimpleName(),
                        future2,
                        "Unable to load Renderable registryId='" + localRegistryId + "'");
                return future2;
            }

            if (context == null) {
                throw new AssertionError("Gltf Renderable.Builder must have a valid context.");
            }

            boolean localNormalizeSkinningWeights = normalizeSkinningWeights;
            boolean localRecomputeBoundingBoxes = recomputeBoundingBoxes;
            LoadAssetFromFilamentGltfTask task = new LoadAssetFromFilamentGltfTask(r, context, uri,
                    resourceUriResolver, localNormalizeSkinningWeights, localRecomputeBoundingBoxes);

            future = (CompletableFuture)task.downloadAndProcessAsset(Preconditions.checkNotNull(inputStreamCreator));
            // Only loads with a registry id are registered; the Uri and resource setSource
            // overloads set one automatically.
            if (localRegistryId != null) {
                ResourceManager.getInstance().e.register(localRegistryId, future);
            }

            b_2.a(
                    Asset.class.getSimpleName(),
                    future,
                    "Unable to load Renderable registryId='" + localRegistryId + "'");
            return future;
        }

        /**
         * Throws if not on the UI thread, then AssertionError if neither a Uri nor an input stream
         * creator is set.
         */
        public void checkPreconditions() {
            AndroidPreconditions.checkUiThread();
            if (!hasSource().booleanValue()) {
                throw new AssertionError("ModelRenderable must have a source.");
            }
        }

        public Boolean hasSource() {
            return this.uri != null || this.inputStreamCreator != null;
        }

        /**
         * Sets a custom material provider for the asset being built. If not set, a default
         * material provider is created.
         */
        public Builder setMaterialProvider(MaterialProvider materialProvider) {
            this.materialProvider = materialProvider;
            return this;
        }

        public Builder setNormalizeSkinningWeights(boolean normalizeSkinningWeights) {
            this.normalizeSkinningWeights = normalizeSkinningWeights;
            return this;
        }

        /** Sets whether bounding boxes are recomputed. */
        public Builder setRecomputeBoundingBoxes(boolean recomputeBoundingBoxes) {
            this.recomputeBoundingBoxes = recomputeBoundingBoxes;
            return this;
        }

        public Builder setRegistryId(Object id) {
            this.registryId = id;
            return this;
        }


        /**
         * Set the input stream creator for the glTF json(binary).
         *
         * @param context context to be used to load the glTF.
         * @param inputStreamCreator used to create an input stream to load the glTF from.
         */
        public Builder setSource(Context context, Callable<InputStream> inputStreamCreator) {
            // Clears any Uri from an earlier setSource but leaves registryId as it was.
            Preconditions.checkNotNull(inputStreamCreator);
            this.uri = null;
            this.inputStreamCreator = inputStreamCreator;
            this.context = context;
            return this;
        }

        /**
         * Specify the source for the {@link Asset} using an Android resource.
         *
         * @param context context to be used to load the resource.
         * @param resourceId ID of the Android resource to load from.
         */
        public Builder setSource(Context context, int resourceId) {
            // The registry id becomes the resource's Uri, so two builds of the same resource
            // register under the same id.
            inputStreamCreator = LoadHelper.fromResource(context, resourceId);
            this.context = context;

            this.uri = LoadHelper.resourceToUri(context, resourceId);
            this.registryId = this.uri;

            return this;
        }


        /**
         * Specify the source for the {@link Asset} using a {@code Uri}.
         *
         * @param context context to be used to resolve the {@code uri}.
         * @param uri the location to load the glTF from.
         */
        public Builder setSource(Context context, Uri uri) {
            Preconditions.checkNotNull(uri);
            this.uri = uri;
            this.context = context;

            // The Uri doubles as the registry id, replacing any id set earlier.
            this.registryId = uri;

            Map<String, String> headers = new HashMap<>();
            String headerValue = "max-stale=" + MAX_STALE_SECONDS;
            // Accept cached responses up to the given staleness.
            headers.put("Cache-Control", headerValue);

            // The creator opens the Uri with the Cache-Control header built above.
            this.inputStreamCreator = LoadHelper.fromUri(context, Preconditions.checkNotNull(uri), headers);

            return this;
        }
    }
}
