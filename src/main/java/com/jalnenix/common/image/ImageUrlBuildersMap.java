/*
 * Routes each image model to the builder registered for the closest matching class or interface,
 * so one composite builder can serve several model types. Lookup scores every key by how far the
 * model's class is from it and keeps the smallest distance. Configs are created per configurable
 * entry and stored in a map keyed by the same classes; buildUrl and isSizeNecessary unpack that
 * map so each delegate sees only its own config.
 */
package com.jalnenix.common.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ImageUrlBuildersMap extends HashMap<Class<?>, ImageUrlBuilder> implements ConfigurableImageUrlBuilder {

    @Override
    public boolean isSizeNecessary(@NonNull Object imageModelWithConfig) {
        Pair<ImageUrlBuilder, Class<?>> foundBuilder = findBestBuilderFor(imageModelWithConfig);
        Object imageModelForBuilder = getImageModelForBuilder(imageModelWithConfig, foundBuilder);
        // A key present with a null builder answers false here and gives a null URL from buildUrl.
        return foundBuilder.first != null && foundBuilder.first.isSizeNecessary(imageModelForBuilder);
    }

    @Override
    public String buildUrl(@NonNull Object imageModelWithConfig, int widthInPixel, int heightInPixel) {
        Pair<ImageUrlBuilder, Class<?>> foundBuilder = findBestBuilderFor(imageModelWithConfig);
        Object imageModelForBuilder = getImageModelForBuilder(imageModelWithConfig, foundBuilder);
        return foundBuilder.first != null ? foundBuilder.first.buildUrl(imageModelForBuilder, widthInPixel, heightInPixel) : null;
    }

    @SuppressWarnings("unchecked")
    private Object getImageModelForBuilder(Object imageModelWithConfig, Pair<ImageUrlBuilder, Class<?>> foundBuilder) {
        Object imageModelForBuilder;
        if (imageModelWithConfig instanceof ConfigurableImageUrlBuilder.ImageModelWithConfig) {
            final ConfigurableImageUrlBuilder.ImageModelWithConfig modelWithConfig = (ConfigurableImageUrlBuilder.ImageModelWithConfig) imageModelWithConfig;
            if (foundBuilder.first instanceof ConfigurableImageUrlBuilder) {
                Map<Class<?>, Object> builderConfigMap = (Map<Class<?>, Object>) modelWithConfig.config;
                Object builderConfig = builderConfigMap.get(foundBuilder.second);
                imageModelForBuilder = builderConfig != null ?
                        new ConfigurableImageUrlBuilder.ImageModelWithConfig(modelWithConfig.imageModel, builderConfig)
                        : modelWithConfig.imageModel;
            } else {
                imageModelForBuilder = modelWithConfig.imageModel;
            }
        } else {
            imageModelForBuilder = imageModelWithConfig;
        }
        return imageModelForBuilder;
    }

    @Nullable
    @Override
    public Object createConfig(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Only configurable entries get a key; a null config returned by a delegate is still
        // stored and later treated as absent.
        Map<Class<?>, Object> configMap = new HashMap<>();
        for (Entry<Class<?>, ImageUrlBuilder> entry : this.entrySet()) {
            if (entry.getValue() instanceof ConfigurableImageUrlBuilder) {
                ConfigurableImageUrlBuilder value = (ConfigurableImageUrlBuilder) entry.getValue();
                configMap.put(entry.getKey(), value.createConfig(context, attributeSet, defStyleAttr));
            }
        }
        return configMap;
    }

    private Pair<ImageUrlBuilder, Class<?>> findBestBuilderFor(Object imageModelWithConfig) {
        Class<?> imageClass;
        if (imageModelWithConfig instanceof ConfigurableImageUrlBuilder.ImageModelWithConfig) {
            imageClass = ((ConfigurableImageUrlBuilder.ImageModelWithConfig) imageModelWithConfig).imageModel.getClass();
        } else {
            imageClass = imageModelWithConfig.getClass();
        }
        Class<?> foundClass = null;
        int foundDelta = Integer.MAX_VALUE;
        for (Class<?> key : this.keySet()) {
            int delta = calcAssignableLevel(key, imageClass);
            // Strict less-than keeps the first key met among equal scores, and HashMap iteration
            // order is unspecified, so two keys at the same distance may resolve either way.
            if (delta < foundDelta) {
                foundClass = key;
                foundDelta = delta;
            }
        }
        // Reached when the map is empty or no key is assignable from the model's class, since
        // every such key scores Integer.MAX_VALUE.
        if (foundClass == null) {
            throw new IllegalArgumentException(String.format("Unsupported class of imageModel. Are you forgot add %s for class %s?",
                    ImageUrlBuilder.class.getSimpleName(), imageClass.getSimpleName()));
        }
        return Pair.create(get(foundClass), foundClass);
    }

    /**
     * For a class key, counts superclass steps from the model's class up to the key: for an
     * ArrayList model, key ArrayList scores 0 and AbstractList scores 1. For an interface key, it
     * first climbs the superclasses that still implement the key, then adds the interface depth
     * from the highest such class. Key List climbs from ArrayList to AbstractList for 1, and
     * AbstractList declares List directly for 1 more, giving 2, so an AbstractList key beats a
     * List key.
     */
    private int calcAssignableLevel(Class<?> keyClass, Class<?> imageClass) {
        if (!keyClass.isAssignableFrom(imageClass)) {
            return Integer.MAX_VALUE;
        }

        int level = 0;
        if (keyClass.isInterface()) {
            Class<?> implementingClass = imageClass;
            Class<?> superClass = imageClass.getSuperclass();
            while (superClass != null && keyClass.isAssignableFrom(superClass)) {
                implementingClass = superClass;
                superClass = superClass.getSuperclass();
                level++;
            }
            level += calcAssignableInterfaceLevel(keyClass, implementingClass);
        } else {
            Class<?> current = imageClass;
            while (current != keyClass) {
                if (current == Object.class) break;
                if (current == null) break;
                current = current.getSuperclass();
                level++;
            }
        }

        return level;
    }

    /**
     * Depth-first search over declared interfaces that returns the fewest steps from the given
     * type to the key, or Integer.MAX_VALUE when the key is not reached; checking for MAX_VALUE
     * before adding one keeps the sum from overflowing.
     */
    private int calcAssignableInterfaceLevel(Class<?> keyClass, Class<?> imageClass) {
        if (keyClass == imageClass) {
            return 0;
        } else {
            int level = Integer.MAX_VALUE;
            for (Class<?> c : imageClass.getInterfaces()) {
                int delta = calcAssignableInterfaceLevel(keyClass, c);
                if (delta < level) {
                    level = delta;
                }
            }

            return level == Integer.MAX_VALUE ? Integer.MAX_VALUE : level + 1;
        }
    }
}
