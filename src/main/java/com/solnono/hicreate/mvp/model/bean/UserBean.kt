/*
 * User fields are readable from outside but not assignable, with an optional popup that popupPoint
 * reads.
 */
package com.solnono.hicreate.mvp.model.bean

class UserBean {
    var is_phone :String? = null
        private set
    var meiqia_id :String? = null
        private set
    var phone :String? = null
        private set
    var popup :PopUp? = null
        private set
    var token :String? = null
        private set
    var uid :String? = null
        private set

  class PopUp{
      var alert = 0
          private set
      var point = 0
          private set
  }

    // Returns the popup point when the alert flag is set, otherwise -1
    fun popupPoint() :Int {
        // A null popup makes the comparison false, so -1 returns; the !! runs only after alert
        // equals 1.
        return  if (popup?.alert == 1) popup!!.point else -1
    }
}
