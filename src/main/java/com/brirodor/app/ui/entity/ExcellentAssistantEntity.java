package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Recommended assistants of the home page.
 */
public class ExcellentAssistantEntity {
    private List<ExcellentAssistantsBean> excellentAssistants;

    public List<ExcellentAssistantsBean> getExcellentAssistants() {
        return excellentAssistants;
    }
}
