/*
 * Holds the motion settings for the time-lapse process: which of sky and water should move, plus a
 * speed and an angle for each. Instances come only from Builder because the constructor is
 * private. The builder stores any values it is given, and HVEAITimeLapse.process checks their
 * ranges later.
 */
package com.huawei.hms.videoeditor.ai;

import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * Image timelapse video options
 */
public class HVEAITimeLapseOptions {

    /**
     * 天空和水面都没有
     */
    @KeepOriginal
    public static final int STATE_NO_SKY_WATER = 0;

    /**
     * 只有天空
     */
    @KeepOriginal
    public static final int STATE_ONLY_SKY = 1;

    /**
     * 只有水面
     */
    @KeepOriginal
    public static final int STATE_ONLY_WATER = 2;

    /**
     * 天空和水面都有
     */
    @KeepOriginal
    public static final int STATE_SKY_WATER = 3;

    /**
     * Expected to be one of the four STATE_ constants; process rejects any other value.
     */
    public int motionType;

    /**
     * process accepts -180 to 180, both ends included; waterAngle follows the same rule.
     */
    public int skyAngle;

    /**
     * process accepts 0 to 1, both ends included; waterSpeed follows the same rule.
     */
    public float skySpeed;

    public int waterAngle;

    public float waterSpeed;

    /**
     * The parameter order is type, skySpeed, skyAngle, waterSpeed, waterAngle, which differs from
     * the field order; build passes its values in this order.
     */
    private HVEAITimeLapseOptions(int motionType, float skySpeed, int skyAngle, float waterSpeed, int waterAngle) {
        this.motionType = motionType;
        this.skyAngle = skyAngle;
        this.skySpeed = skySpeed;
        this.waterAngle = waterAngle;
        this.waterSpeed = waterSpeed;
    }

    /**
     * get skySpeed
     *
     */
    public float getSkySpeed() {
        return skySpeed;
    }

    /**
     * get skyAngle
     *
     */
    public int getSkyAngle() {
        return skyAngle;
    }

    /**
     * get waterSpeed
     *
     */
    public float getWaterSpeed() {
        return waterSpeed;
    }

    /**
     * get waterAngle
     *
     */
    public int getWaterAngle() {
        return waterAngle;
    }

    /**
     * get timelapse motion type
     *
     * @return timelapse motion type
     */
    public int getMotionType() {
        return motionType;
    }

    @KeepOriginal
    public static class Builder {
        /**
         * Builder fields that are never set stay 0, so a bare build gives STATE_NO_SKY_WATER with
         * zero speeds and angles, and that passes process's checks.
         */
        public int motionType;

        public float skySpeed;

        public int skyAngle;

        public float waterSpeed;

        public int waterAngle;

        public Builder setMotionType(int motionType) {
            this.motionType = motionType;
            return this;
        }

        public Builder setSkyAngle(int skyAngle) {
            this.skyAngle = skyAngle;
            return this;
        }

        public Builder setSkySpeed(float skySpeed) {
            this.skySpeed = skySpeed;
            return this;
        }

        public Builder setWaterAngle(int waterAngle) {
            this.waterAngle = waterAngle;
            return this;
        }

        public Builder setWaterSpeed(float waterSpeed) {
            this.waterSpeed = waterSpeed;
            return this;
        }

        public HVEAITimeLapseOptions build() {
            // Each build returns a new options object holding the builder's current values.
            return new HVEAITimeLapseOptions(motionType, skySpeed, skyAngle, waterSpeed, waterAngle);
        }
    }
}
