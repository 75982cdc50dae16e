package com.zalrevio.homepage.bean;

/**
 * What to know about a life index: the index it is for, a title and the text.
 */
public class LivingIndexKnowledge {

    private String lifeZs;
    private String title;
    private String knowledge;

    public String getLifeZs() {
        return lifeZs;
    }

    public String getTitle() {
        return title;
    }

    public String getKnowledge() {
        return knowledge;
    }
}
