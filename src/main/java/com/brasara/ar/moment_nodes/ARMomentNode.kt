/*
 * Builds one AR moment as a Sceneform node tree with a header model, an upper card, a lower card
 * and an optional holomoji child. createCard waits until the moment data reports it is loaded. It
 * then starts loading the three renderables and moves to CREATED once all three futures finish,
 * firing both creation callbacks. animateCardsIn waits one second on the main looper, then plays
 * the card animations. When the lower card's animation ends, cardState becomes VISIBLE, which
 * fires the intro-end listener and starts the holomoji. cardState is the shared state that guards
 * the delayed animation.
 */
package com.brasara.ar.moment_nodes

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.decorators.AnimatedModel
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.IModelNode
import com.brasara.ar.decorators.MultiMaterialChangeModel
import com.brasara.ar.nodes.HolomojiLiteNode
import com.brasara.model.ARMoment
import com.brasara.model.AssetsInfo
import com.brasara.model.WinProbabilityMoment
import com.brasara.services.AssetManagerService
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * A base AR moment node class structure associated with [momentData] to be displayed.
 *
 * [createCard] is used to initialise the node and model assets
 * [remove] is used to remove the node
 */
@Suppress("LeakingThis")
open class ARMomentNode(
    val context: Context,
    protected val arConfiguration: ArConfiguration,
    protected val momentData: ARMoment,
    val onCardCreated: (arMoment: ARMomentNode) -> Unit = {}
) : Node() {
    companion object {
        private val TAG = ARMomentNode::class.java.name
    }

    // Becomes true only when the cached assets name an associated holomoji, and is checked when
    // the lower card's intro animation ends.
    protected var holomojiLiteEnabled: Boolean = false
    // Keeps loadObserver from being added more than once when createCard is called several times
    // before the data loads.
    private var listening: Boolean = false

    // Only the ANIMATING_IN to VISIBLE change fires onAnimationEndListener; no other transition is
    // checked or rejected, so any state can be assigned from any other.
    var cardState: CardState = CardState.LOADING
        set(value) {
            // Going from ANIMATING_IN to VISIBLE notifies the animation end listener
            Log.d(TAG, "${momentData.carouselId} $field -> $value")
            if (field == CardState.ANIMATING_IN && value == CardState.VISIBLE) {
                // The field is stored before the listener runs, so a listener that reads cardState
                // already sees VISIBLE.
                field = value
                onAnimationEndListener.invoke()
            } else {
                field = value
            }
        }
    protected var headerModelNode = ModelNode()
    // The decorators nest as material-change around animated around plain node; animateCardsIn
    // walks this chain to reach the AnimatedModel layer.
    private var upperCardModel =
        MultiMaterialChangeModel(AnimatedModel(ModelNode()))
    protected var lowerCardModel =
        MultiMaterialChangeModel(AnimatedModel(ModelNode()))
    protected var holomojiLiteNode = HolomojiLiteNode()
    // Bound to the main looper, so the delayed intro animation and its scene changes run on the UI
    // thread.
    protected val animHandler = Handler(Looper.getMainLooper())
    // Runs after the constructor's onCardCreated in onCardsCreated; unlike that one, it receives
    // no node argument.
    protected var onCardCreatedCb: () -> Unit = {}
    protected var onAnimationEndListener: () -> Unit = {}
    // Ignores false notifications; on true it re-enters createCard, which now passes the loaded
    // check. It stays registered until removeCreationCallback removes it.
    private val loadObserver: (Boolean) -> Unit = {
        if (it) {
            createCard()
        }
    }

    init {
        name = momentData.id
    }

    fun setOnCardCreated(onCardCreatedCb: () -> Unit) {
        this.onCardCreatedCb = onCardCreatedCb
    }

    fun setOnIntroAnimationEndListener(onEnd: () -> Unit) {
        onAnimationEndListener = onEnd
    }

    /**
     * Load model resources and create card renderables,
     * subclasses of this class should not override [createCard],
     * but [createUpperCard] instead
     */
    open fun createCard() {
        // While the data is not loaded, the node stays in LOADING and only registers for the load
        // notification.
        if (!momentData.loaded) {
            if (!listening) {
                momentData.loadedObservers.add(loadObserver)
                listening = true
            }
            return
        }
        cardState = CardState.CREATING
        // The assets are read from the cache, which createCard relies on being filled once the
        // moment is loaded.
        val assetsInfo = AssetManagerService.getInstance(context)
            .getCachedMomentAssets(momentData)
        val upperCard = createUpperCard(context, assetsInfo, arConfiguration)
        val lowerCard = createLowerCard(context, assetsInfo, arConfiguration)
        val header = createHeader(context, assetsInfo, arConfiguration)
        // Holomoji setup is not part of the awaited futures, so reaching CREATED does not wait for
        // it.
        createHolomojiLite(context, assetsInfo, arConfiguration)
        // The callback runs only if all three futures complete normally; if any fails,
        // onCardsCreated is skipped and cardState stays CREATING.
        CompletableFuture.allOf(upperCard, lowerCard, header).thenAccept {
            onCardsCreated()
        }
    }

    // Subclasses may extend this; the constructor callback gets this node first, then the setter
    // callback runs.
    protected open fun onCardsCreated() {
        cardState = CardState.CREATED
        onCardCreated.invoke(this)
        onCardCreatedCb.invoke()
    }

    // Scales and parents the header, picks its position by moment type, then loads its renderable
    // from the cached file path.
    protected fun createHeader(
        context: Context,
        assetsInfo: AssetsInfo,
        arConfiguration: ArConfiguration
    ): CompletableFuture<Unit> {
        val headerModel = assetsInfo.headerModel
        headerModelNode.setUniformScale(arConfiguration.headerModelSize)
        headerModelNode.setParent(this)
        headerModelNode.setLocalPosition(
            if (momentData is WinProbabilityMoment) {
                arConfiguration.headerModelWinPosition
            } else {
                arConfiguration.headerModelPosition
            }
        )
        return headerModelNode.createRenderable(context, File(headerModel))
    }

    /**
     * Create upper card model for this ARMoment
     * the position and scale of the card is based on prior configuration
     */
    protected open fun createUpperCard(
        context: Context,
        assetsInfo: AssetsInfo,
        arConfiguration: ArConfiguration
    ): CompletableFuture<Unit> {
        val upperCardModel = assetsInfo.upperCardModel
        this.upperCardModel.setUniformScale(arConfiguration.upperCardSize)
        this.upperCardModel.node.setLocalPosition(
            if (momentData is WinProbabilityMoment) {
                arConfiguration.upperCardWinPosition
            } else {
                arConfiguration.upperCardPosition
            }
        )
        this.upperCardModel.node.setParent(this)
        // Ambient light
        this.upperCardModel.addMaterialMapping(
            "card",
            R.raw.card_ambient
        ) {
            it.setFloat("postLightingFactor", arConfiguration.postLightingCardFactor)
        }
        this.upperCardModel.addMaterialMapping(
            "back",
            R.raw.card_ambient
        ) {
            it.setFloat("postLightingFactor", arConfiguration.postLightingCardFactor)
        }
        return this.upperCardModel.createRenderable(context, File(upperCardModel))
    }

    /**
     * Create lower card model for this ARMoment
     * the position and scale of the card is based on prior configuration
     */
    protected fun createLowerCard(
        context: Context,
        assetsInfo: AssetsInfo,
        arConfiguration: ArConfiguration
    ): CompletableFuture<Unit> {
        val lowerCardModel = assetsInfo.lowerCardModel
        this.lowerCardModel.setUniformScale(arConfiguration.lowerCardSize)
        this.lowerCardModel.node.setLocalPosition(arConfiguration.lowerCardPosition)
        this.lowerCardModel.node.setParent(this)
        // Only the "card" material is remapped on the lower card, unlike the upper card, which
        // also maps "back".
        this.lowerCardModel.addMaterialMapping(
            "card",
            R.raw.card_ambient
        ) {
            it.setFloat("postLightingFactor", arConfiguration.postLightingCardFactor)
        }
        return this.lowerCardModel.createRenderable(context, File(lowerCardModel))
    }

    // Enables the holomoji only when the assets name one; otherwise holomojiLiteEnabled keeps its
    // earlier value.
    protected open fun createHolomojiLite(
        context: Context,
        assetsInfo: AssetsInfo,
        arConfiguration: ArConfiguration
    ) {
        val associatedHolomojiLite = assetsInfo.associatedHolomojiLite
        if (associatedHolomojiLite != null) {
            holomojiLiteEnabled = true
            holomojiLiteNode.initialize(context, associatedHolomojiLite)
        }
    }

    fun getHeaderNode(): Node {
        return headerModelNode
    }

    open fun getUpperCardNode(): Node {
        return upperCardModel.node
    }

    fun getLowerCard(): Node {
        return lowerCardModel.node
    }

    /**
     * Return the holomoji lite node
     */
    fun getHolomoji(): Node {
        return holomojiLiteNode
    }

    // The state is set at once, and the one-second delayed block only proceeds if nothing has
    // changed cardState in the meantime.
    open fun animateCardsIn(sceneScale: Float = 1f) {
        cardState = CardState.ANIMATING_IN
        animHandler.postDelayed({
            if (cardState != CardState.ANIMATING_IN) {
                return@postDelayed
            }
            // Walk the decorator chain down to the animated layer
            var lowerNode: IModelNode = lowerCardModel
            var lowerAnimatedModel: AnimatedModel? = null
            // Descends through BaseModel layers via mNode until it finds an AnimatedModel. For the
            // lower card, the outer material-change layer is stepped past to reach the animated
            // layer. If a non-BaseModel is reached first, the result stays null.
            while (lowerNode is BaseModel) {
                if (lowerNode is AnimatedModel) {
                    lowerAnimatedModel = lowerNode
                    break
                }
                lowerNode = lowerNode.mNode
            }
            // Only the lower card's animation end moves the state to VISIBLE; if no animated layer
            // was found, cardState stays ANIMATING_IN.
            lowerAnimatedModel
                ?.startAnimation(0) {
                    cardState = CardState.VISIBLE
                    if (holomojiLiteEnabled) {
                        // Play Holomoji
                        holomojiLiteNode.setParent(this)
                        holomojiLiteNode.localScale = Vector3(
                            arConfiguration.holomojiLiteSize,
                            arConfiguration.holomojiLiteSize,
                            arConfiguration.holomojiLiteSize
                        )
                        placeHolomojiLite()
                        holomojiLiteNode.start()
                    }
                }
            // Play card animation
            var upperNode: IModelNode = upperCardModel
            var upperAnimatedModel: AnimatedModel? = null
            while (upperNode is BaseModel) {
                if (upperNode is AnimatedModel) {
                    upperAnimatedModel = upperNode
                    break
                }
                upperNode = upperNode.mNode
            }
            // The upper card animation is started without an end callback, so it has no effect on
            // cardState.
            upperAnimatedModel
                ?.startAnimation(0)
        }, 1000)
    }

    /**
     * Place the holomoji lite at the configured position, offset by its metadata start position.
     */
    protected fun placeHolomojiLite() {
        // The `!!` requires an associated holomoji, which holds when this is called from the
        // holomojiLiteEnabled branch.
        val assetsInfo = AssetManagerService.getInstance(context)
            .getCachedMomentAssets(momentData)
        val holomojiLitePositionChange =
            assetsInfo.associatedHolomojiLite!!.metaData?.startPosition?.let {
                Vector3(
                    it.x.toFloatOrNull() ?: 0f,
                    it.y.toFloatOrNull() ?: 0f,
                    it.z.toFloatOrNull() ?: 0f
                )
            }
                ?: Vector3(0f, 0f, 0f)
        val scaleFactor = parent?.worldScale?.x ?: 1f
        holomojiLiteNode.localPosition = Vector3.add(
            arConfiguration.holomojiLitePosition,
            holomojiLitePositionChange
        )
    }

    open fun remove() {
        // The upper card is removed from whatever parent it has now, since it may have been
        // attached somewhere other than this node.
        if (upperCardModel.node.parent != null) {
            upperCardModel.node.parent!!.removeChild(upperCardModel.node)
        } else {
            this.removeChild(upperCardModel.node)
        }
        this.removeChild(lowerCardModel.node)
        this.removeChild(headerModelNode.node)
        this.removeChild(holomojiLiteNode)
        // Detaches this node last and leaves cardState unchanged.
        parent?.removeChild(this)
    }

    fun removeCreationCallback() {
        // Stops a pending creation from running when the data finishes loading, and clears
        // listening so a later createCard registers the observer again.
        momentData.loadedObservers.remove(loadObserver)
        listening = false
    }

    /**
     * A moment node has 7 possible states
     * [LOADING] - resource preparations
     * [CREATING] - generating models to be displayed in the app
     * [CREATED] - models are created but not displayed
     * [ANIMATING_IN] - moment node intro animation being played
     * [VISIBLE] - animation has ended node fully displayed
     * [ANIMATING_OUT] - outro animation being played
     * [INVISIBLE] - outro animation has finished, model no longer displayed in the app
     * */
    enum class CardState {
        /**
         * Within this class, LOADING is the initial state and only LOADING through VISIBLE are
         * ever assigned.
         */
        LOADING,
        CREATING,
        CREATED,
        ANIMATING_IN,
        VISIBLE,
        ANIMATING_OUT,
        INVISIBLE
    }
}
