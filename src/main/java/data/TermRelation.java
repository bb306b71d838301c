package data;

/** A post's membership in a category (WordPress term_relationships). */
public class TermRelation {

    int postId;
    /**
     * This is matched against categories.term_id in PostDatabase.
     */
    int termTaxonomyId;

    public TermRelation(int postId, int termTaxonomyId) {
        this.postId = postId;
        this.termTaxonomyId = termTaxonomyId;
    }

    public int getPostId() {
        return postId;
    }

    public int getTermTaxonomyId() {
        return termTaxonomyId;
    }
}
