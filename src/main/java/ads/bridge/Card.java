/*
 * Holds one card's text, link, image, counter and layout fields and converts them to and from a
 * flat JSON object keyed by single letters, with the card's segments nested as a JSON array string
 * produced by SegmentList. fromJson and toJson use the same key for each field, so a card written
 * by toJson can be read back by fromJson. describe and toString build a readable dump that turns
 * mode, state, slot and the remapped mode into labels from ReflectionStrings. Both dump methods
 * are synchronized on the card.
 */
package ads.bridge;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.JsonUtil;
import app.core.ReflectionStrings;

/**
 * Serializable, which relies on the segments field's SegmentList type also implementing
 * Serializable, as it does.
 */
public class Card implements Serializable {
   protected String altText;
   /**
    * Raw mode as read from key b; getModeType and getModeTag pass it through AdManager, while
    * getMode, toJson and the describe dump use it unchanged.
    */
   protected int mode;
   protected int layout;
   protected String headline;
   protected int priority;
   protected String caption;
   protected String imageUrl;
   protected String linkUrl;
   protected String iconUrl;
   protected String footer;
   protected int weight;
   /**
    * Defaults to the empty string, not null, when key a is absent in fromJson.
    */
   protected String uid;
   /**
    * Null until fromJson finds key s or setSegments is called; toJson omits key s while it is
    * null, and describe prints the text null.
    */
   protected SegmentList segments;
   /**
    * Set to -1 by fromJson when key l is missing; describe then uses the other-slot label, and
    * both deprecated target getters return null.
    */
   protected int slot;
   protected String target;
   protected String note;
   protected String body;
   protected String extra;
   /**
    * Only values 3 and 5 get a label in describe; any other state prints as an empty string.
    */
   protected int state;
   protected int delay;
   protected int views;
   protected int clicks;
   protected int score;
   protected String badge;
   protected int depth;
   protected int age;
   protected int rank;

   int getViews() { return views; }
   int getDepth() { return depth; }

   /**
    * Passes the raw mode through AdManager.loadRemoteInt; describe names only results 1, 2 and 4.
    */
   public int getModeType() { return AdManager.loadRemoteInt(mode); }

   /**
    * Passes the raw mode through AdManager.loadRemoteIntDefault; describe names only results 0, 1
    * and 2.
    */
   public int getModeTag() { return AdManager.loadRemoteIntDefault(mode); }
   
   public String getUid() { return uid; }

   int getAge() { return age; }

   public int getSlot() { return slot; }

   public String getTarget() { return target; }

   public int getClicks() { return clicks; }

   int getScore() { return score; }

   void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Assigns each field from its single-letter key, with defaults of the empty string for uid, -1
    * for mode, layout, priority, weight and slot, null for the other strings and 0 for the
    * remaining ints. If the string is not valid JSON the JSONObject constructor throws before any
    * assignment and the card keeps its old values; for a new card that means Java defaults, for
    * example mode 0 rather than -1.
    */
   void fromJson(String jsonString) {
      Object object;

      try {
         object = new JSONObject(jsonString);
         uid = JsonUtil.optString((JSONObject) object, "a", "");
         mode = JsonUtil.optInt((JSONObject) object, "b", -1);
         layout = JsonUtil.optInt((JSONObject) object, "c", -1);
         headline = JsonUtil.optString((JSONObject) object, "d", (String) null);
         priority = JsonUtil.optInt((JSONObject) object, "e", -1);
         caption = JsonUtil.optString((JSONObject) object, "f", (String) null);
         imageUrl = JsonUtil.optString((JSONObject) object, "g", (String) null);
         linkUrl = JsonUtil.optString((JSONObject) object, "h", (String) null);
         iconUrl = JsonUtil.optString((JSONObject) object, "i", (String) null);
         footer = JsonUtil.optString((JSONObject) object, "j", (String) null);
         weight = JsonUtil.optInt((JSONObject) object, "k", -1);
         slot = JsonUtil.optInt((JSONObject) object, "l", -1);
         target = JsonUtil.optString((JSONObject) object, "m", (String) null);
         note = JsonUtil.optString((JSONObject) object, "n", (String) null);
         body = JsonUtil.optString((JSONObject) object, "o", (String) null);
         extra = JsonUtil.optString((JSONObject) object, "p", (String) null);
         badge = JsonUtil.optString((JSONObject) object, "q", (String) null);
         rank = JsonUtil.optInt((JSONObject) object, "r", 0);

         // Segments are stored as a nested JSON array string
         String s = JsonUtil.optString((JSONObject) object, "s", (String) null);
         // An absent key s leaves any existing segments untouched; a present one reuses the
         // existing list, which SegmentList.fromJson refills only if the string parses as an
         // array.
         if (s != null) {
            if (segments == null)
               segments = new SegmentList();
            segments.fromJson(s);
         }

         state = JsonUtil.optInt((JSONObject) object, "t", 0);
         delay = JsonUtil.optInt((JSONObject) object, "u", 0);
         views = JsonUtil.optInt((JSONObject) object, "v", 0);
         clicks = JsonUtil.optInt((JSONObject) object, "w", 0);
         score = JsonUtil.optInt((JSONObject) object, "x", 0);
         depth = JsonUtil.optInt((JSONObject) object, "y", 0);
         age = JsonUtil.optInt((JSONObject) object, "z", 0);
         altText = JsonUtil.optString((JSONObject) object, "1", (String) null);
      }
      catch (JSONException je) {
         // Just exception jail
      }
   }

   void setSegments(SegmentList segments) { this.segments = segments; }

   void setLayout(int layout) { this.layout = layout; }

   void setHeadline(String headline) { this.headline = headline; }

   void setPriority(int priority) { this.priority = priority; }

   void setCaption(String caption) { this.caption = caption; }

   void setWeight(int weight) { this.weight = weight; }

   void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

   void setRank(int rank) { this.rank = rank; }

   void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

   /**
    * Writes every field under the same key fromJson reads it from, so the pair round-trips; the
    * segment list goes in as a string, matching the optString read of key s.
    */
   String toJson() {
      Object object;

      object = new JSONObject();
      JsonUtil.put((JSONObject) object, "a", (Object) uid);
      JsonUtil.put((JSONObject) object, "b", mode);
      JsonUtil.put((JSONObject) object, "c", layout);
      JsonUtil.put((JSONObject) object, "d", (Object) headline);
      JsonUtil.put((JSONObject) object, "e", priority);
      JsonUtil.put((JSONObject) object, "f", (Object) caption);
      JsonUtil.put((JSONObject) object, "g", (Object) imageUrl);
      JsonUtil.put((JSONObject) object, "h", (Object) linkUrl);
      JsonUtil.put((JSONObject) object, "i", (Object) iconUrl);
      JsonUtil.put((JSONObject) object, "j", (Object) footer);
      JsonUtil.put((JSONObject) object, "k", weight);
      JsonUtil.put((JSONObject) object, "l", slot);
      JsonUtil.put((JSONObject) object, "m", (Object) target);
      JsonUtil.put((JSONObject) object, "n", (Object) note);
      JsonUtil.put((JSONObject) object, "o", (Object) body);
      JsonUtil.put((JSONObject) object, "p", (Object) extra);
      JsonUtil.put((JSONObject) object, "q", (Object) badge);
      JsonUtil.put((JSONObject) object, "r", rank);

      // Key s is skipped for a null list; for an empty list SegmentList.toJson returns null, so
      // null is the value handed to JsonUtil.put.
      if (segments != null) {
         JsonUtil.put((JSONObject) object, "s", (Object) segments.toJson());
      }

      JsonUtil.put((JSONObject) object, "t", state);
      JsonUtil.put((JSONObject) object, "u", delay);
      JsonUtil.put((JSONObject) object, "v", views);
      JsonUtil.put((JSONObject) object, "w", clicks);
      JsonUtil.put((JSONObject) object, "x", score);
      JsonUtil.put((JSONObject) object, "y", depth);
      JsonUtil.put((JSONObject) object, "z", age);
      JsonUtil.put((JSONObject) object, "1", (Object) altText);

      return (object.toString());
   }

   @Deprecated void setState(int state) { this.state = state; }

   void setNote(String note) { this.note = note; }

   public int getMode() { return mode; }

   void setDelay(int delay) { this.delay = delay; }

   /**
    * Turns every <br> into a newline before storing; body must not be null, since replace is
    * called on it.
    */
   void setBody(String body) { this.body = body.replace("<br>", "\n"); }

   int getLayout() { return layout; }

   void setViews(int views) { this.views = views; }

   void setExtra(String extra) { this.extra = extra; }

   public String getHeadline() { return headline; }

   void setDepth(int depth) { this.depth = depth; }

   void setBadge(String badge) { this.badge = badge; }

   public int getPriority() { return priority; }

   void setAge(int age) { this.age = age; }

   void setUid(String uid) { this.uid = uid; }

   String getCaption() { return caption; }

   void setSlot(int slot) { this.slot = slot; }

   void setTarget(String target) { this.target = target; }

   public String getImageUrl() { return imageUrl; }

   /**
    * Builds the dump in a fixed order starting with tag. If any label call throws, building stops
    * and the partial text built so far is returned, so the result may be cut short.
    */
   protected synchronized StringBuilder describe(String tag) {
      String typeString1;
      String typeString2;
      String alignmentString;
      String tagString;
      StringBuilder sb;

      sb = new StringBuilder();
      try {
         typeString1 = "";
         // Labels only results 1, 2 and 4 of getModeType; a result of 3, for example, leaves the
         // type label empty.
         switch (getModeType()) {
            case 4:
               typeString1 = ReflectionStrings.cardTypeFourName();
               break;
            case 2:
               typeString1 = ReflectionStrings.cardTypeTwoName();
               break;
            case 1:
               typeString1 = ReflectionStrings.cardTypeOneName();
               break;
         }

         typeString2 = "";
         switch (state) {
            case 3:
               typeString2 = ReflectionStrings.cardStateThreeName();
               break;
            case 5:
               typeString2 = ReflectionStrings.cardStateFiveName();
               break;
         }

         alignmentString = "";
         // Unlike the other switches this one has a default, so every slot gets a label; slot -1
         // from a missing key uses cardSlotOtherName.
         switch (slot) {
            case 0:
               alignmentString = ReflectionStrings.cardSlotZeroName();
               break;
            case 1:
               alignmentString = ReflectionStrings.cardSlotOneName();
               break;
            case 2:
               alignmentString = ReflectionStrings.cardSlotTwoName();
               break;
            default:
               alignmentString = ReflectionStrings.cardSlotOtherName();
               break;
         }

         tagString = "";
         switch (getModeTag()) {
            case 0:
               tagString = ReflectionStrings.cardTagZeroName();
               break;
            case 1:
               tagString = ReflectionStrings.cardTagOneName();
               break;
            case 2:
               tagString = ReflectionStrings.cardTagTwoName();
               break;
         }

         // Appends the raw mode next to the derived type and tag labels, reads target through
         // getTarget, and prints a null segment list as the text null.
         sb.append(tag).append(ReflectionStrings.cardModePrefix()).append(mode).append(ReflectionStrings.cardImageUrlPrefix()).append(imageUrl).append(ReflectionStrings.cardHeadlinePrefix()).append(headline).append(ReflectionStrings.cardPriorityPrefix()).append(priority).append(ReflectionStrings.cardLinkUrlPrefix()).append(linkUrl).append(ReflectionStrings.cardIconUrlPrefix()).append(iconUrl).append(ReflectionStrings.cardFooterPrefix()).append(footer).append(ReflectionStrings.cardWeightPrefix()).append(weight).append(ReflectionStrings.cardUidPrefix()).append(uid).append(ReflectionStrings.cardStatePrefix()).append(typeString2).append(ReflectionStrings.cardTypePrefix()).append(typeString1).append(ReflectionStrings.cardTagPrefix()).append(tagString).append(ReflectionStrings.cardBodyPrefix()).append(body).append(ReflectionStrings.cardTargetPrefix()).append(getTarget()).append(ReflectionStrings.cardSlotPrefix()).append(alignmentString).append(ReflectionStrings.cardClicksPrefix()).append(clicks).append(ReflectionStrings.cardSegmentsPrefix()).append((segments == null) ? ("null") : segments.toString());
      }
      catch (Throwable e) {
         // Return what has been built so far
      }
      return (sb);
   }

   void setClicks(int clicks) { this.clicks = clicks; }

   public String getLinkUrl() { return linkUrl; }

   void setScore(int score) { this.score = score; }

   public String getIconUrl() { return iconUrl; }

   public String getFooter() { return footer; }

   public int getWeight() {return weight; }

   /**
    * Returns target only when slot is 0; with slot 1 this returns null and getTargetForSlotOne
    * returns the target instead.
    */
   @Deprecated public String getTargetForSlotZero() { return (slot == 0) ? target : null; }

   @Deprecated public String getTargetForSlotOne() { return (slot == 1) ? target : null; }

   String getNote() { return note; }

   public String getBody() { return body; }

   /**
    * Uses cardHeader as the tag for describe; if that call or describe throws, it falls back to
    * Object's identity string.
    */
   @Override public synchronized String toString() {
      try {
         return (describe(ReflectionStrings.cardHeader()).toString());
      }
      catch (Throwable e) {
         return (super.toString());
      }
   }

   String getExtra() { return extra; }

   String getBadge() { return badge; }

   int getRank() { return rank; }

   public SegmentList getSegments() { return segments; }

   @Deprecated public int getState() { return state; }

   int getDelay() { return delay; }
}
