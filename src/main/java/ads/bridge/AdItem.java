package ads.bridge;

/**
 * A WeChat follow task as the server sends it (read with Gson). The screens show: label as the
 * icon URL, clickUrl as the title, iconUrl as the hint, landingUrl as the account id to copy,
 * bundleId as the key to reply, ratio as the reward in its unit (coins unless "元"); skippable
 * means in progress and enabled means done.
 */
public class AdItem {
   /**
    * Field names match the server's JSON keys, which Gson reads by name, so renaming a field stops
    * it being filled. A key missing from the answer leaves the field null, 0 or false.
    */
   private String id;
   private String label;
   private String clickUrl;
   private boolean enabled;
   private int ratio;
   private boolean skippable;
   private String bundleId;
   private String description;
   private String iconUrl;
   private int kind;
   private String landingUrl;
   private String unit;

   public String getId() { return id; }
   public String getLabel() { return label; }
   public String getClickUrl() { return clickUrl; }
   public boolean getEnabled() { return enabled; }
   public int getRatio() { return ratio; }
   public boolean getSkippable() { return skippable; }
   public String getBundleId() { return bundleId; }
   public String getDescription() { return description; }
   public String getIconUrl() { return iconUrl; }
   public int getKind() { return kind; }
   public String getLandingUrl() { return landingUrl; }
   public String getUnit() { return unit; }
}
