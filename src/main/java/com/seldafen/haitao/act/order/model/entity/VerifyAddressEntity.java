/*
 * Holds the answer of an address check: one text and an optional nested ForcedPromptBean, each
 * with a getter and setter.
 */
package com.seldafen.haitao.act.order.model.entity;

/**
 * address/verify: promptCopy is shown under the address; a forcedPrompt blocks submitting the
 * order until the address is changed.
 */
public class VerifyAddressEntity {
    private String promptCopy;
    /**
     * Null until set; this class only holds it, and any blocking depends on the caller testing it.
     */
    private ForcedPromptBean forcedPrompt;

    public String getPromptCopy() {
        return promptCopy;
    }

    public void setPromptCopy(String promptCopy) {
        this.promptCopy = promptCopy;
    }

    public ForcedPromptBean getForcedPrompt() {
        return forcedPrompt;
    }

    public void setForcedPrompt(ForcedPromptBean forcedPrompt) {
        this.forcedPrompt = forcedPrompt;
    }

    /**
     * Carries the title and subTitle text of the forced prompt, both null until set.
     */
    public static class ForcedPromptBean {
        private String title;
        private String subTitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
