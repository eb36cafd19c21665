package app.remote;

import java.util.Map;

/**
 * The remote config defaults: one entry for each key AdConfig.applyRemoteConfig reads, valued as
 * AdConfig's own getters default.
 */
public final class RemoteConfigDefaults {
    /**
     * Map.of gives an immutable map and rejects null values and duplicate keys, so an empty
     * default is "" and never null.
     */
    public static final Map<String, Object> DEFAULTS = Map.of(
            "premium", "false",
            "time_show_inters", "3000",
            "id_inters_splash", "",
            "open_ads", "",
            "full", "",
            "bn", "",
            "nt", "",
            "id_reward_fan", "",
            "id_reward_am", "");

    private RemoteConfigDefaults() {
    }
}
