package net.Jalverix.zitoenpiece.data.morgans;

import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;

/**
 * The snapshot shown on a Morgans page.
 *
 * Exactly one flavour, by {@link Subject}:
 *  - PLAYER   — a plate of a player, optionally staged from a stored capture.
 *  - FIGURE   — a portrait of a Figure, by id, name and faction.
 *  - EMBLEM   — a bodiless page sign.
 */
public class MorganPhoto
{
    /**
     * Every photo has exactly one subject. NONE marks the shared empty photo, and isPresent reads
     * only this field.
     */
    public enum Subject { NONE, PLAYER, FIGURE, EMBLEM }

    /**
     * The editorial seal of the photograph. Mapped from the article category via
     * {@link #emblemFor}; NONE means no seal.
     */
    public enum Emblem { NONE, NAVY, PIRATE, WORLD_GOVERNMENT, REVOLUTIONARY, DAVY_BACK, JOBS, STYLES }

    /**
     * The body language a staged portrait is struck in, chosen per article via {@link MorganPoses}.
     */
    public enum Pose { NEUTRAL, TRIUMPHANT, FALLEN, GUARDED }

    /**
     * Shared instance returned by none() and by load on a bad enum name. Test with isPresent
     * rather than comparing against a fresh empty photo.
     */
    public static final MorganPhoto EMPTY = new MorganPhoto();

    private Subject subject = Subject.NONE;
    // PLAYER:
    private UUID subjectId;
    private String subjectName = "";
    // FIGURE:
    private long figureId = -1L;
    private String figureFaction = "";
    // EMBLEM is set via {@link #ofEmblem(Emblem)} and starts NONE.
    private Emblem emblem = Emblem.NONE;

    /** The body language of a staged plate. */
    private Pose pose = Pose.NEUTRAL;
    /** The model's turn (degrees of yaw) and tilt (pitch). */
    private float modelYaw = 180;
    private float modelPitch = 0;
    /** The id this plate is stored under in MorganPhotoStore. */
    private UUID captureId;
    /** TRUE for a staged portrait. */
    private boolean staged = false;

    /**
     * Instances come only from the static factories and load. The factories replace null strings
     * with "".
     */
    private MorganPhoto() {}

    public static MorganPhoto none() { return EMPTY; }

    /** A PLAYER plate. */
    public static MorganPhoto filePhoto(UUID subjectId, String subjectName)
    {
        MorganPhoto p = new MorganPhoto();
        p.subject = Subject.PLAYER;
        p.subjectId = subjectId;
        p.subjectName = subjectName == null ? "" : subjectName;
        return p;
    }

    /**
     * A staged PLAYER plate. The yaw and pitch are picked at random each shot; {@code pose}
     * falls back to NEUTRAL when null.
     */
    public static MorganPhoto stagedPhoto(UUID subjectId, String subjectName, Pose pose, java.util.Random rand)
    {
        // Built on filePhoto, so a null name still becomes "". rand must not be null.
        MorganPhoto p = filePhoto(subjectId, subjectName);
        p.staged   = true;
        p.pose     = pose != null ? pose : Pose.NEUTRAL;
        // A 60-degree spread around the unstaged default of 180: nextInt giving 30 yields 180.
        p.modelYaw = 150 + rand.nextInt(60);   //  150..209
        p.modelPitch = -6 + rand.nextInt(14);  //   -6..  7
        return p;
    }

    /** A FIGURE portrait. */
    public static MorganPhoto ofFigure(long figureId, String figureName, String faction)
    {
        MorganPhoto p = new MorganPhoto();
        p.subject = Subject.FIGURE;
        p.figureId = figureId;
        p.subjectName = figureName == null ? "" : figureName;
        p.figureFaction = faction == null ? "" : faction;
        return p;
    }

    /** An EMBLEM photograph — a bodiless page sign. */
    public static MorganPhoto ofEmblem(Emblem emblem)
    {
        MorganPhoto p = new MorganPhoto();
        p.subject = Subject.EMBLEM;
        p.emblem = emblem == null ? Emblem.NONE : emblem;
        return p;
    }

    public static MorganPhoto load(CompoundNBT tag)
    {
        MorganPhoto p = new MorganPhoto();
        // An unknown or missing enum name yields the empty photo.
        try
        {
            // All three enums are parsed before any other field, so a bad name discards the whole
            // tag rather than leaving a half-filled photo.
            p.subject = Subject.valueOf(tag.func_74779_i("subject"));
            p.emblem  = Emblem.valueOf(tag.func_74779_i("emblem"));
            p.pose    = Pose.valueOf(tag.func_74779_i("pose"));
        }
        catch (IllegalArgumentException bad) { return EMPTY; }
        p.subjectName = tag.func_74779_i("name");
        p.modelYaw    = tag.func_74760_g("yaw");
        p.modelPitch  = tag.func_74760_g("pitch");
        p.staged      = tag.func_74767_n("staged");
        if (tag.func_186855_b("capture")) p.captureId = tag.func_186857_a("capture");
        if (tag.func_186855_b("subjectId")) p.subjectId = tag.func_186857_a("subjectId");
        // The faction is read only alongside figureId, matching save, which writes both together.
        if (tag.func_74764_b("figureId"))
        {
            p.figureId = tag.func_74763_f("figureId");
            p.figureFaction = tag.func_74779_i("figureFaction");
        }
        return p;
    }

    /**
     * Maps an article category to the page emblem. HEADLINE/WORLD read as a World Government
     * story, BOUNTY as a Navy one.
     */
    public static Emblem emblemFor(NewsArticle.Category category)
    {
        // category must not be null, since switching on a null enum throws NullPointerException.
        switch (category)
        {
            case HEADLINE:
            case WORLD:      return Emblem.WORLD_GOVERNMENT;
            case BOUNTY:     return Emblem.NAVY;
            case NOTORIOUS:  return Emblem.PIRATE;
            case DAVY_BACK:  return Emblem.DAVY_BACK;
            case JOBS:       return Emblem.JOBS;
            case STYLES:     return Emblem.STYLES;
            default:            return Emblem.NONE;
        }
    }

    /** The MorganPhotoStore id this plate resolves against. */
    public UUID getCaptureId() { return captureId; }
    /**
     * The only mutator after construction. The capture id is written by save only when it is set.
     */
    public void setCaptureId(UUID captureId) { this.captureId = captureId; }
    public boolean isPresent() { return subject != Subject.NONE; }
    public Subject getSubject() { return subject; }
    public UUID getSubjectId() { return subjectId; }
    public String getSubjectName() { return subjectName; }
    public long getFigureId() { return figureId; }
    public String getFigureFaction() { return figureFaction; }
    public Emblem getEmblem() { return emblem; }
    public Pose getPose() { return pose; }
    public float getModelYaw() { return modelYaw; }
    public float getModelPitch() { return modelPitch; }
    public boolean isStaged() { return staged; }

    public CompoundNBT save()
    {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74778_a("subject", subject.name());
        tag.func_74778_a("name", subjectName);
        tag.func_74778_a("emblem", emblem.name());
        tag.func_74778_a("pose", pose.name());
        tag.func_74776_a("yaw", modelYaw);
        tag.func_74776_a("pitch", modelPitch);
        tag.func_74757_a("staged", staged);
        if (captureId != null) tag.func_186854_a("capture", captureId);
        if (subjectId != null) tag.func_186854_a("subjectId", subjectId);
        // Non-FIGURE photos keep figureId at -1, so both keys are left out.
        if (figureId >= 0) { tag.func_74772_a("figureId", figureId); tag.func_74778_a("figureFaction", figureFaction); }
        return tag;
    }
}
