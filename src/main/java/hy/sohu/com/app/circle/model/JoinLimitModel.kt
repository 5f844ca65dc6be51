package hy.sohu.com.app.circle.model

/** Saves how users may join a circle (the join limit type, and for type 3 its tips and picture flag). */
class JoinLimitModel : BaseCircleModifyRepository()
